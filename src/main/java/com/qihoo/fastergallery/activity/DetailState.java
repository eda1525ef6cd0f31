/*
 * Detail screen states used with switchState: load, no record and list.
 */
package com.qihoo.fastergallery.activity;

enum DetailState {
    DetialLoad, DetialNoRecord, DetialList
}
