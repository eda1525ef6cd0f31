/*
 * A final class with an empty body.
 */
package com.qihoo.yunpan.ui;

public final class UiHelper {
}
