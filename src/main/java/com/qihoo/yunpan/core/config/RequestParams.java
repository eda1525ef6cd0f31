/*
 * Lists the fixed strings for building server requests: scheme names and the API path, parameter
 * names, a few error code strings, and numeric settings such as page size and retry count. It
 * holds only constants, with no methods or state, so they can be read from anywhere in any order.
 */
package com.qihoo.yunpan.core.config;

/**
 * All fields are compile-time constants, so classes that use them have the values compiled in and
 * must be recompiled after a value changes.
 */
public final class RequestParams {
    /**
     * The two scheme names, without the :// separator.
     */
    public static final String HTTP_SCHEME = "http";

    public static final String HTTPS_SCHEME = "https";
    /**
     * Starts with a slash, so it can be appended directly after a host.
     */
    public static final String API_PATH = "/intf.php";

    /**
     * From here on each value is the short text used as a name; a constant's Java name can be
     * changed freely, but changing its value changes what every caller writes.
     */
    public static final String METHOD_KEY = "method";
    public static final String TICKET_KEY = "tk";
    public static final String ENCRYPTED_TICKET_KEY = "etk";
    public static final String ENCRYPT_KEY = "encrypt";
    public static final String COMPRESS_KEY = "compress";
    public static final String COMPRESS_SIZE_KEY = "compress_size";
    public static final String ERRNO_KEY = "errno";
    /**
     * Same text as the matching strings in ErrorCodes, such as ERR_STR_2006, so comparing an errno
     * string against either class gives the same result.
     */
    public static final String ERR_STR_0 = "0";
    public static final String ERR_STR_2006 = "2006";
    public static final String ERR_STR_2008 = "2008";
    public static final String ERR_STR_2014 = "2014";
    public static final String ERR_STR_9999 = "9999";

    public static final String AUTH_NAME_KEY = "auth_name";
    public static final String AUTH_KEY = "auth_key";

    public static final String INTERNAL_PREFER_HTTPS_KEY = "internal_prefer_https";
    public static final String NID_KEY = "nid";
    public static final String QID_KEY = "qid";
    public static final String VERSION_KEY = "v";
    public static final String THUMB_KEY = "thumb";
    public static final String DEV_TYPE_KEY = "devtype";
    public static final String DEV_ID_KEY = "devid";
    public static final String DEV_NAME_KEY = "devname";
    public static final String TOKEN_KEY = "token";
    public static final String RTICK_KEY = "rtick";
    public static final String SIGN_KEY = "sign";

    public static final String OUTPUT_FORMAT_KEY = "ofmt";
    public static final String FORMAT_KEY = "format";
    public static final String PID_KEY = "pid";
    public static final String QUERY_KEY = "q";
    public static final String TIMESTAMP_KEY = "t";
    public static final String BLOCK_HASH_KEY = "bhash";
    public static final String BLOCK_INDEX_KEY = "bidx";
    public static final String DATE_TIME_KEY = "dt";
    public static final String FILE_PATH_KEY = "fpath";
    public static final String FILE_NAME_KEY = "fname";
    public static final String FILE_PATHS_KEY = "fpaths";
    public static final String FILE_CTIME_KEY = "fctime";
    public static final String FILE_MTIME_KEY = "fmtime";
    public static final String FILE_ATTR_KEY = "fattr";
    public static final String FILE_SUM_KEY = "fsum";
    public static final String FILE_SIZE_KEY = "fsize";
    public static final String FILE_HASH_KEY = "fhash";
    public static final String BLOCK_OFFSET_KEY = "boffset";
    /**
     * Despite the KEY suffix, the value is the charset name UTF-8 rather than a parameter name
     * like its neighbours.
     */
    public static final String CHARSET_KEY = "UTF-8";
    public static final String BLOCK_SIZE_KEY = "bsize";
    public static final String IS_CREATE_DIR_KEY = "is_createdir";
    public static final String CONFLICT_KEY = "conflict";
    public static final String FEED_KEY = "feed";

    public static final String COUNT_KEY = "count";
    public static final String NEW_NAME_KEY = "new_name";
    public static final String GSP_ID_KEY = "gsp_id";
    public static final String CATEGORY_KEY = "category";
    public static final String SIGNATURE_KEY = "sig";
    public static final String PASSWORD_KEY = "password";
    public static final String FROM_KEY = "from";
    public static final String FIELDS_KEY = "fields";
    public static final String TID_KEY = "tid";
    public static final String KEEP_ALIVE_KEY = "is_keep_alive";


    /**
     * A value rather than a name, unlike the keys around it.
     */
    public static final String FORMAT_JSON = "json";
    /**
     * 20 items per page, a separate setting from GalleryConfig.PAGE_SIZE, which is 10.
     */
    public static final int DEFAULT_PAGE_SIZE = 20;
    /**
     * Both hold 1, so code cannot tell them apart by value.
     */
    public static final int STATE_ONE = 1;
    public static final int STATE_ONE_ALT = 1;

    /**
     * RETRY_COUNT and MAX_RETRY_LIMIT are both 5; changing one leaves the other as it is.
     */
    public static final int RETRY_COUNT = 5;
    public static final int MAX_RETRY_LIMIT = 5;
    /**
     * Operation codes as numeric strings grouped by tens: 10, 20–22, 30–32, 40–43, with 50, 51, 60
     * and 70 further down. Compare them with equals, not ==, when the other text is built at
     * runtime.
     */
    public static final String OP_CODE_10 = "10";
    public static final String OP_CODE_20 = "20";
    public static final String OP_CODE_21 = "21";
    public static final String OP_CODE_22 = "22";
    public static final String OP_CODE_30 = "30";
    public static final String OP_CODE_31 = "31";
    public static final String OP_CODE_32 = "32";
    public static final String OP_CODE_40 = "40";
    public static final String OP_CODE_41 = "41";
    public static final String OP_CODE_42 = "42";
    public static final String OP_CODE_43 = "43";
    public static final String IDS_KEY = "ids";
    public static final String IS_READ_KEY = "is_read";
    public static final String OPERATE_STAT_KEY = "operate_stat";
    public static final String TYPE_KEY = "type";
    public static final String POS_KEY = "pos";
    public static final String ORDER_KEY = "order";
    public static final String LIMIT_KEY = "limit";
    public static final String NOTICE_IDS_KEY = "notice_ids";

    public static final String MQ_ID_KEY = "mqid";

    public static final String EXTRA_KEY = "extra";
    public static final String REMARK_KEY = "remark";

    public static final String GROUP_KEY = "group";

    public static final String SOURCE_KEY = "src";

    public static final String REASON_KEY = "reason";

    public static final String XID_KEY = "xid";
    public static final String CONTENT_KEY = "content";
    public static final String NIDS_KEY = "nids";
    public static final String MSG_TYPE_KEY = "msg_type";
    public static final String LOCATION_KEY = "loc";
    public static final String HEIGHT_KEY = "height";
    public static final String WIDTH_KEY = "width";
    public static final String CREATE_TIME_KEY = "ctime";
    public static final String DEVICE_MODEL_KEY = "devmodel";
    public static final String ACTION_KEY = "action";
    public static final String RESULT_KEY = "result";
    public static final String SHOOT_TIME_KEY = "shoot_time";

    /**
     * Continue the operation code series that begins with OP_CODE_10.
     */
    public static final String OP_CODE_50 = "50";
    public static final String OP_CODE_51 = "51";
    public static final String OP_CODE_60 = "60";
    public static final String OP_CODE_70 = "70";
}
