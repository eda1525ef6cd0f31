/*
 * Declares a package-private class with no fields or methods.
 */
package com.android.fastergallery.app;

class EmptyMarker {
}
