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
        // Starts totalSizeView with the captured value and the activity's handler.
        this.activity.totalSizeView.animateTo(this.value, activity.handler);
    }
}
