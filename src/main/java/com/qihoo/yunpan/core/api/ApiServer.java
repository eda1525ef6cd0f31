/*
 * A plain serializable holder whose fields are all public strings and null until set; toString
 * prints all four, nulls included.
 */
package com.qihoo.yunpan.core.api;

import java.io.Serializable;

/**
 * One server address record: the host to call, an optional "|"-separated list of alternate hosts
 * that HostManager picks from, the IP list the config reply gives, and the direct download url
 * (url_1) some replies carry.
 */
public class ApiServer implements Serializable {
    public String host;
    public String hostList;
    public String ipList;
    public String url1;

    public String toString() {
        return "host=" + host + ", hostList=" + hostList + ", ipList=" + ipList + ", url1=" + url1;
    }
}
