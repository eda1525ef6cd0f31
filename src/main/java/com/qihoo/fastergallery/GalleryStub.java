/*
 * Declares an empty final class with no fields, methods or state.
 */
package com.qihoo.fastergallery;

final public class GalleryStub {
}
