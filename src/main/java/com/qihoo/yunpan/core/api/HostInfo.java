/*
 * Pairs one server address with the HostType that HostManager gave it while parsing.
 */
package com.qihoo.yunpan.core.api;

public class HostInfo {
    public String host;
    public HostType type;
};
