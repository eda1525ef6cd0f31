/*
 * Cover image that reuses LockedImage with the locked placeholder drawable and adds the 0x1000 bit
 * to the operations its parent supports.
 */
package com.android.fastergallery.cluster;

import com.android.fastergallery.app.DataManager;
import com.qihoo.fastergallery.R;

/**
 * 未解锁的分组封面图
 */
public class UnlockImage extends LockedImage {
    private static final String TAG = "UnlockImage";
    public UnlockImage(Path path, DataManager dataManager) {
        super(path, dataManager, R.drawable.placeholder_locked);
    }

    @Override
    public int getSupportedOperations() {
        return super.getSupportedOperations() | 0x1000;
    }
}
