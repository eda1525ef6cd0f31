/*
 * getServices queries the package manager for services matching the action, asks the subclass's
 * buildRecord about each, and stores the kept records; later calls return that same list.
 * getServices and clear both lock the instance, so a scan and a reset never overlap.
 */
package com.qihoo360.accounts.sso.cache;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed services that answer an intent action, each with the record buildRecord makes of
 * it (services it makes none for are left out). The list is read once and kept until clear().
 */
public abstract class ServiceCache {

    protected final Context mContext;
    private final String action;
    /**
     * null means not yet scanned; an empty list means scanned with nothing found, and it too is
     * kept until clear.
     */
    private List<ServerRecord<ServerInfo>> services;

    public ServiceCache(Context context, String action) {
        this.mContext = context;
        this.action = action;
    }

    /** The record of one service, or null to leave it out. */
    public abstract ServerInfo buildRecord(PackageManager pm, ResolveInfo ri, String pkgName);

    public synchronized List<ServerRecord<ServerInfo>> getServices() {
        if (services == null) {
            List<ServerRecord<ServerInfo>> found = new ArrayList<ServerRecord<ServerInfo>>();
            PackageManager pm = mContext.getPackageManager();
            // GET_META_DATA fills serviceInfo.metaData so buildRecord can read each service's
            // meta-data.
            List<ResolveInfo> infos = pm.queryIntentServices(new Intent(action), PackageManager.GET_META_DATA);
            if (infos != null) {
                for (ResolveInfo ri : infos) {
                    // Entries without serviceInfo are skipped before buildRecord is called.
                    if (ri.serviceInfo == null) {
                        continue;
                    }
                    ServerInfo info = buildRecord(pm, ri, ri.serviceInfo.packageName);
                    if (info != null) {
                        found.add(new ServerRecord<ServerInfo>(
                                new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name), info));
                    }
                }
            }
            services = found;
        }
        return services;
    }

    public synchronized void clear() {
        services = null;
    }
}
