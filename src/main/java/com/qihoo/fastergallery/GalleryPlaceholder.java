package com.qihoo.fastergallery;

/**
 *  占位类
 */
public final class GalleryPlaceholder {
}
