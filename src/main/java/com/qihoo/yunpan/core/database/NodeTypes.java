/*
 * Constants for the type column: 0 for files, 1 for folders.
 */
package com.qihoo.yunpan.core.database;

public final class NodeTypes {
    public static final int TYPE_FILE = 0;
    public static final int TYPE_FOLDER = 1;
}
