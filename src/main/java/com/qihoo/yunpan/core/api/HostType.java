/*
 * Address kinds, set by HostManager.parseHosts; they decide the failure timeout.
 */
package com.qihoo.yunpan.core.api;

//服务器地址的类型
public enum HostType {
    TYPE_HOST, TYPE_DIRECT, TYPE_PROXY, TYPE_BACKUP
}
