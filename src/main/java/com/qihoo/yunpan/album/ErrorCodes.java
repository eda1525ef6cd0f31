/*
 * Error codes as implicitly static final ints, numbered consecutively from 360448000 to 360448007.
 */
package com.qihoo.yunpan.album;

public interface ErrorCodes {
    
    int ERROR_UNKNOWN = 360448000;
    int ERROR_NETWORK = 360448001;
    int ERROR_AUTH = 360448002;
    int ERROR_QUOTA = 360448003;
    int ERROR_NOT_FOUND = 360448004;
    int ERROR_EXISTS = 360448005;
    int ERROR_IO = 360448006;
    int ERROR_TIMEOUT = 360448007;
}
