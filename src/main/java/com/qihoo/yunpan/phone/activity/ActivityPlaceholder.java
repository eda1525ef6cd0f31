/*
 * Empty package-private class with no fields or methods.
 */
package com.qihoo.yunpan.phone.activity;

class ActivityPlaceholder {
}
