/*
 * Serializable record of a URL and its parts: host, ip, the port as a string, and the path.
 */
package com.qihoo.yunpan.core.beans;

import java.io.Serializable;

public class UrlRecord implements Serializable {

    private static final long serialVersionUID = -7386792169865071011L;
    public String url;
    public String host;
    public String ip;
    public String port;
    public String path;
}
