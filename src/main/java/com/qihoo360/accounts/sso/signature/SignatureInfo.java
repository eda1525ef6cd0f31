/*
 * Holds signature details for a package: a hash of the package name, a bit set of flags, an extra
 * integer, a label and a mode. The signed factory sets all four flags and mode two. The unsigned
 * factory sets no flags and mode one. Objects made with the public constructor keep mode 0, so
 * both mode checks return false.
 */
package com.qihoo360.accounts.sso.signature;

public class SignatureInfo {

    /**
     * Bit values tested against flags by the hasFlag methods; together they sum to 15.
     */
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    public static final int FLAG_FOUR = 4;
    public static final int FLAG_EIGHT = 8;

    private final int hash;
    private final int flags;
    private final int extra;
    private final String label;

    private static final int MODE_ONE = 1;
    private static final int MODE_TWO = 2;

    /**
     * Only the two factories change this from 0.
     */
    private int mode = 0;

    public SignatureInfo(int hash, int flags, int extra, String label) {
        this.hash = hash;
        this.flags = flags;
        this.extra = extra;
        this.label = label;
    }

    public static SignatureInfo fromStringSigned(String pkg) {
        if (pkg == null) {
            return null;
        }
        // 15 is 1|2|4|8, so every hasFlag method returns true for this object.
        SignatureInfo info = new SignatureInfo(pkg.hashCode(), 15, 0, "");
        info.mode = MODE_TWO;
        return info;
    }
    
    public static SignatureInfo fromStringUnsigned(String pkg) {
        if (pkg == null) {
            return null;
        }
        // With flags 0, every hasFlag method returns false.
        SignatureInfo info = new SignatureInfo(pkg.hashCode(), 0, 0, "");
        info.mode = MODE_ONE;
        return info;
    }

    public int getHash() {
        return hash;
    }

    public int getFlags() {
        return flags;
    }

    public int getExtra() {
        return extra;
    }

    public String getLabel() {
        return label;
    }

    public boolean hasFlagOne() {
        return (flags & FLAG_ONE) != 0;
    }

    public boolean hasFlagTwo() {
        return (flags & FLAG_TWO) != 0;
    }

    public boolean hasFlagFour() {
        return (flags & FLAG_FOUR) != 0;
    }

    public boolean hasFlagEight() {
        return (flags & FLAG_EIGHT) != 0;
    }

    public boolean isModeOne() {
        return (mode & MODE_ONE) != 0;
    }

    public boolean isModeTwo() {
        return (mode & MODE_TWO) != 0;
    }

    /**
     * Tests bit one of any value, not of an object; for example 3 gives true and 2 gives false.
     */
    public static final boolean isFlagOne(int value) {
        return (value & FLAG_ONE) != 0;
    }
}
