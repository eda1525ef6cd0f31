/*
 * Five grouping modes; ordinal() follows the declared order, with YEAR first.
 */
package com.qihoo.yunpan.album;

public enum GroupMode {
    YEAR, MONTH, DAY, List, BIG;
}
