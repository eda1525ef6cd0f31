/*
 * Picks the server address for a request and remembers which addresses have failed. selectHost
 * splits the ApiServer host list into HostInfo entries, then pickBestHost scores each one through
 * getRemainingPenalty against the shared failure map. An address with no live failure record
 * scores highest; among failed addresses, the one that failed longest ago wins. When selection is
 * turned off or no entry scores above -1, cfg.host is returned as TYPE_HOST. The map methods are
 * synchronized, so markFailed from one transfer thread and selection from another see the same
 * records.
 */
package com.qihoo.yunpan.core.api;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class HostManager {
    private static boolean hostSelectionEnabled = true;

    //记录失败的地址及其失败时间
    private HashMap<String, Long> failedHostTimes = new HashMap<String, Long>();

    //失败地址的屏蔽时长
    private final long blacklistTimeoutMs = 1000 * 60 * 30;
    private final long directTimeoutMs = 1000 * 60 * 5;

    //同步方法，防止多线程访问(将key，value值加入HashMap)
    public synchronized void markFailed(String host) {
        // Only the first failure time is kept, so repeated failures do not push back when the
        // record expires.
        if (!TextUtils.isEmpty(host) && !failedHostTimes.containsKey(host)) {
            failedHostTimes.put(host, System.currentTimeMillis());
        }
    }

    //获取地址自失败以来经过的时间(未记录或已过期则返回极大值，地址为空返回-1)
    private synchronized long getRemainingPenalty(String host, HostType tp) {
        if (TextUtils.isEmpty(host))
            return -1;
        Long start = failedHostTimes.get(host);
        if (start == null) {
            // This very large value ranks addresses that never failed, or whose record has
            // expired, above every failed one.
            return 9999999999999L;
        }
        long delta = System.currentTimeMillis() - start;
        // Direct addresses expire after 5 minutes and all other types after 30; the stale entry is
        // removed here, during the lookup.
        if (delta > (tp == HostType.TYPE_DIRECT ? directTimeoutMs : blacklistTimeoutMs)) {
            failedHostTimes.remove(host);
            return 9999999999999L;
        }
        return delta;
    }

    //筛选出可下载的服务器地址
    public HostInfo selectHost(ApiServer cfg, int downloadTimes) {
        if(HostManager.hostSelectionEnabled) {
            //将ApiServer中的记录(服务器地址信息)提取出
            ArrayList<HostInfo> hosts = parseHosts(cfg);
            HostInfo ret = pickBestHost(hosts);
            if(ret != null)
                return ret;
        }
        //没有可用的地址则返回默认地址
        HostInfo ret = new HostInfo();
        ret.host = cfg.host;
        ret.type = HostType.TYPE_HOST;
        return ret;
    }

    private synchronized HostInfo pickBestHost(ArrayList<HostInfo> hosts) {
        // Starting at -1 with a strict comparison means an empty host, which scores -1, never
        // wins, and on a tie the earlier entry stays. For example, A failed 2 minutes ago (120000)
        // and C, a proxy, failed 10 minutes ago (600000), so C is picked; an unfailed B would beat
        // both.
        long max = -1;
        HostInfo best = null;
        for (int i = 0; i < hosts.size(); ++i) {
            HostInfo host = hosts.get(i);

            long r = getRemainingPenalty(host.host, host.type);
            if (r > max) {
                max = r;
                best = host;
            }
        }
        return best;
    }

    //把ApiServer中记录的服务器地址加入当前的hosts列表(ArrayList)中
    private static ArrayList<HostInfo> parseHosts(ApiServer cfg) {
        ArrayList<HostInfo> hosts = new ArrayList<HostInfo>();
        if(!TextUtils.isEmpty(cfg.hostList)) {
            // For example, "a.com|b,x,d|c,x,q" gives a.com as TYPE_HOST and b as TYPE_DIRECT,
            // while c is dropped.
            String[] lines = cfg.hostList.split("\\|");
            for (int i = 0; i < lines.length; ++i) {
                String line = lines[i];
                HostInfo host = new HostInfo();
                String[] items = line.split("\\,");
                // Entries with three or more comma fields take the first field as the host and the
                // third as the type; the second field is not read.
                if(items.length >= 3) {
                    host.host = items[0];
                    if(items[2].equals("d")) {
                        host.type = HostType.TYPE_DIRECT;
                    } else if(items[2].equals("p")) {
                        host.type = HostType.TYPE_PROXY;
                    } else
                        continue;
                } else {
                    host.host = line;
                    // An entry without commas is a plain address: it counts as TYPE_HOST if it
                    // contains "cn" or "com" anywhere, otherwise TYPE_BACKUP.
                    if(host.host.contains("cn") || host.host.contains("com")) {
                        host.type = HostType.TYPE_HOST;
                    } else
                        host.type = HostType.TYPE_BACKUP;
                }
                hosts.add(host);
            }
        }
        return hosts;
    }
}
