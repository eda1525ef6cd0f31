/*
 * Bitmap memory cache with the first-in, first-out size limit of FIFOLimitedMemoryCache, whose
 * keys lose their rtick and sign parameters, so URLs that differ only in those share one entry.
 */
package com.qihoo.yunpan.ui;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;

public class UrlStrippingCache extends FIFOLimitedMemoryCache {

    public UrlStrippingCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public boolean put(String key, Bitmap value) {
        try {
            return super.put(stripVolatileParams(key), value);
        } catch (IndexOutOfBoundsException e) {
            // An index error during put is reported as a failed put instead of thrown.
            return false;
        }
    }

    @Override
    public Bitmap get(String key) {
        String xKey = stripVolatileParams(key);
        return super.get(xKey);
    }


    private static String stripVolatileParams(String url) {


        StringBuilder builder = new StringBuilder(url);
        // Each parameter is removed together with its trailing "&", and only when an "&" follows
        // it: "a?rtick=5&sign=x&id=1" becomes "a?id=1", while a trailing "sign=x" is kept.
        int start = builder.indexOf("rtick=");
        if (start != -1) {
            int end = builder.indexOf("&", start);
            if (end != -1) {
                builder.delete(start, end + 1);
            }
        }

        start = builder.indexOf("sign=");
        if (start != -1) {
            int end = builder.indexOf("&", start);
            if (end != -1) {
                builder.delete(start, end + 1);
            }
        }

        return builder.toString();
    }
}
