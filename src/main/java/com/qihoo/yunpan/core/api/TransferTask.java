package com.qihoo.yunpan.core.api;

import java.util.ArrayList;

import com.qihoo.yunpan.core.beans.transfer.DetailedTransferBean;
import com.qihoo.yunpan.core.beans.transfer.DownloadJob;

/**
 * The transfer policy of one network type (WifiNetworkTask, OtherNetworkTask): how many jobs a
 * queue keeps in memory, how many steps run at once, how often a block is retried, and the
 * request timeouts.
 */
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
     * The most download jobs kept in memory, given those already there.
     */
    abstract public int getMaxDownloadJobs(final ArrayList<DownloadJob> downloads);
    
    /**
     * The most upload jobs kept in memory, given those already there.
     */
    abstract public int getMaxUploadJobs(ArrayList<DetailedTransferBean> uploads);
    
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
    
    abstract public int getMaxWorkers();    //同时运行的传输步骤数
    abstract public int getMaxRetries();    //块失败后的重试次数
    abstract public int getTotalCount();    //连接超时 (ms)
    abstract ErrorHandler getErrorHandler();    //获取IO错误的处理器
    abstract public int getState();     //读取超时 (ms)
}
