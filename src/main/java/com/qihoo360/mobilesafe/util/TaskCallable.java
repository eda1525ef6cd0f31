package com.qihoo360.mobilesafe.util;

import java.util.concurrent.Callable;

/**
 * 任务实现的超类
 * 
 * @param <Params> 参数
 * @param <Result> 结果
 */
abstract class TaskCallable<Params, Result> implements Callable<Result> {
    /**
     * 父DOINBACKGROUND方法中的参数
     */
    Params[] params;
}
