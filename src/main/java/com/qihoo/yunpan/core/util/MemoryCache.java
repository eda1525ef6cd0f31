package com.qihoo.yunpan.core.util;

import java.util.HashMap;

/**
 * Times kept in memory by key, such as when a list was last refreshed from the server.
 */
public class MemoryCache extends HashMap<String, Long> {
}
