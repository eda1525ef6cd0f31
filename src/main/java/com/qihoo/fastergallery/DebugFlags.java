package com.qihoo.fastergallery;

/**
 * Debug variables 
 * To distinguish a debugging version and a released version.
 */
final public class DebugFlags {
    
    /** Whether this is a debug version. */
    public static final boolean DEBUG_ENABLED = false;
}
