package com.qihoo.fastergallery.activity;

class CompressProgressRunnable implements Runnable {
    final CompressAcvtivity activity;
    final long value;

    CompressProgressRunnable(CompressAcvtivity activity, long value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void run() {
        // Starts progressUpdater with the captured value and the activity's handler.
        this.activity.progressUpdater.start(this.value, activity.handler);
    }
}
