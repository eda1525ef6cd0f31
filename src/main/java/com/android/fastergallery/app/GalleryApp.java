/*
 * Lets gallery code reach an ImageCacheService through the Application without knowing its class.
 */
package com.android.fastergallery.app;

import com.android.fastergallery.cluster.ImageCacheService;

/**
 * What the gallery code asks of the Application: the shared image cache.
 */
public interface GalleryApp {

	ImageCacheService getImageCacheService();
}
