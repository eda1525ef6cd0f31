package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.core.util.Controller;
import com.qihoo.yunpan.core.util.SpeedMonitor;

/**
 * 任务上下文接口
 */
public interface TaskContext {
    //获取传送任务
    public TransferTask getTransferTask();

    //获取速度监控
    public SpeedMonitor getEventLog();

    //获取进度计数器
    public Controller getProgressCounter();

    //获取进度回调函数
    public ProgressListener getProgressCallback();
}
