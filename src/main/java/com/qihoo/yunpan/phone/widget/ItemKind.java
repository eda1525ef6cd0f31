/*
 * The two cell kinds; their count is the adapter's view type count.
 */
package com.qihoo.yunpan.phone.widget;

enum ItemKind {
     camera, img
 }
