/*
 * An abstract class that declares no fields or methods of its own.
 */
package com.qihoo.yunpan.core.api;

public abstract class ApiBase {
}
