/*
 * Logs every callback it receives under the "group" tag: encode as finished statistics, decode as
 * a failure, transform as an intermediate state. Each method returns null, and the GroupManager
 * passed in is stored but never read, so nothing about the statistics flows back to the caller.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Transformer;

/**
 * Receiver of the download statistics GroupManager collects for a refreshed folder when no screen
 * asked for them: it writes each state to the log.
 */
class DumpTransformer implements Transformer {
    private final GroupManager owner;

    DumpTransformer(GroupManager owner) {
        this.owner = owner;
    }

    @Override
    public Object encode(Object p) {
        Logger.debug("group", "stats done: " + p);
        return null;
    }

    @Override
    public Object decode(Object p) {
        Logger.debug("group", "stats failed: " + p);
        return null;
    }

    @Override
    public Object transform(Object p) {
        Logger.debug("group", "stats: " + p);
        return null;
    }
}
