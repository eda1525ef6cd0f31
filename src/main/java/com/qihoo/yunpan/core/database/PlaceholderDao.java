/*
 * An empty class with no fields, methods or base class.
 */
package com.qihoo.yunpan.core.database;

public class PlaceholderDao {
}
