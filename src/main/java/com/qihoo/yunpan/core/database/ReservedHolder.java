/*
 * Declares an empty final class with no declared members.
 */
package com.qihoo.yunpan.core.database;

public final class ReservedHolder {
}
