/*
 * Maps an entry to its group value and tells whether two group values match.
 */
package com.qihoo.yunpan.core.database;

public interface Grouper<GroupData, Entry> {
    GroupData getGroup(Entry entry);

    boolean isSameGroup(GroupData groupdata, GroupData groupdata2);
}
