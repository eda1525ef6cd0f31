package com.qihoo.yunpan.core.api;

import java.util.ArrayList;

import com.qihoo.yunpan.core.beans.ImageBeans;
import com.qihoo.yunpan.core.beans.download.DownloadJob;

public abstract class TransferTask{
    /**
     * These are shared transfer limits. The units differ: the connect timeout is in seconds, and
     * the other timeouts are in milliseconds.
     */
    public static final int THREAD_COUNT = 20;
    public static final int RETRY_TIMES = 2;
    public static final int CONNECT_TIMEOUT_SEC = 12;
    public static final int REQUEST_TIMEOUT_MS = 10000;
    public static final int SOCKET_TIMEOUT_MS = 22000;
    public static final int READ_TIMEOUT_MS = 30000;
    
    /**
     * Each task owns its own HostManager, so failed-host records are not shared between tasks.
     */
    public HostManager hostManager = new HostManager();      //服务器地址管理
    
    /**
     * 下载文件列表
     * @param downloads
     * @return 任务状态
     */
    abstract public int downloadFiles(final ArrayList<DownloadJob> downloads);
    
    /**
     * 上传文件列表
     * @param uploads 文件列表
     * @return 任务状态
     */
    abstract public int uploadFiles(ArrayList<ImageBeans.DetailedTransferBean> uploads);
    
    /**
     * The timer starts at construction. resetTimer restarts it, so elapsed time counts from the
     * later of the two.
     */
    private long startTime = System.currentTimeMillis();
    public long getElapsedTime(){
        return System.currentTimeMillis() - startTime;
    }
    public void resetTimer(){
        startTime = System.currentTimeMillis();
    }
    
    abstract public int getStatus();    //获取任务状态
    abstract boolean isActive();        //判断任务是否在执行
    abstract public int getSuccessCount();  //当前任务下完成的文件数目
    abstract public int getFailCount();     //当前任务下失败的文件数目
    abstract public int getTotalCount();    //当前任务的所有文件数目
    abstract int getTaskType();             //获取当前任务的类型
    abstract ErrorHandler getErrorHandler();    //获取IO错误的处理器
    abstract public int getState();     //获取当前任务状态
}
