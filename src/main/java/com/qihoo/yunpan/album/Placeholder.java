/*
 * An empty public class with no fields, methods or declared constructors.
 */
package com.qihoo.yunpan.album;

public class Placeholder {
}
