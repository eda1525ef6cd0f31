/*
 * Plain holder for a search result: matched item strings, the keyword, paging and cache flags, the
 * total and bucket ids.
 */
package com.qihoo.yunpan.core.beans;

import java.util.ArrayList;

public class SearchResult {
    public ArrayList<String> items;
    public String keyword;
    public boolean hasMore;
    public boolean fromCache;
    public int total;
    public ArrayList<String> bucketIds;
    public String backupDir;
    public int family;

}
