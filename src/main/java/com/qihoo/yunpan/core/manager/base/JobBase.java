/*
 * An abstract job with a fixed name. Subclasses supply execute(), and the object it returns is the
 * job's only result.
 */
package com.qihoo.yunpan.core.manager.base;

/**
 * A named unit of work run off the calling thread (UploadManager.submitTask hands it to the
 * OfflineStore); execute() does the work and returns its result.
 */
public abstract class JobBase {
    public final String name;

    public JobBase(String name) {
        this.name = name;
    }

    public abstract Object execute();
}
