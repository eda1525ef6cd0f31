/*
 * Callback that receives a result object and can report cancellation.
 */
package com.qihoo.yunpan.album;

public interface ResultListener {

    void onResult(Object obj);

    boolean isCancelled();
}
