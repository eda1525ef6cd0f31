package com.qihoo.yunpan.ui;

import android.graphics.Bitmap;

/**
 * A bitmap cache whose keys have their rtick and sign parameters removed, so these parameters
 * alone never make a separate entry.
 */
public class UrlStrippingCache extends com.d.a.a.b.a.a_2 {

    public UrlStrippingCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public boolean a(String key, Bitmap value) {
        try {
            return super.a(stripVolatileParams(key), value);
        } catch (IndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public Bitmap a(String key) {
        String xKey = stripVolatileParams(key);
        return super.a(xKey);
    }

    @Override
    public Object b(Object keyo) {
        // The key must be a String, or the cast throws.
        return a((String) keyo);
    }


    /**
     * A null url throws NullPointerException. A parameter is removed only when an "&" follows it.
     * Example: "a?rtick=5&sign=x&id=1" gives "a?id=1".
     */
    private static String stripVolatileParams(String url) {


        StringBuilder builder = new StringBuilder(url);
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
