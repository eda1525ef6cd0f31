/*
 * Static helpers used across the app for storage and media statistics, date and size formatting,
 * SQL fragment building, toasts, notifications, view animations, DES text encryption, EXIF
 * user-comment tagging, and typed access to the app's shared preferences. The class keeps little
 * state of its own: a soft reference to the last toast, so each new toast cancels the previous
 * one; one shared calendar, used under a lock; the date-format instances; and the preferences file
 * named by AppConfig.SHARED_PREF_NAME. writeExifComment stores a text comment in a JPEG's EXIF
 * data. readUserComment reads it back, and getNid, getSizeFromComment, isNidComment and
 * isUploadedPhoto parse its "NID:…SIZE:…" layout.
 */
package com.qihoo.yunpan.core.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.StatFs;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.fastergallery.R;
import com.qihoo.fastergallery.activity.BackupActivity;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.api.ProgressListener;
import com.qihoo.yunpan.core.api.TaskContext;
import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.beans.SpecialNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.transfer.DetailedTransferBean;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.phone.cancel.MessageThread;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpRetryException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.channels.FileChannel;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.sanselan.ImageReadException;
import org.apache.sanselan.ImageWriteException;
import org.apache.sanselan.Sanselan;
import org.apache.sanselan.common.RationalNumber;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.jpeg.exifRewrite.ExifRewriter;
import org.apache.sanselan.formats.tiff.TiffField;
import org.apache.sanselan.formats.tiff.TiffImageMetadata;
import org.apache.sanselan.formats.tiff.constants.ExifTagConstants;
import org.apache.sanselan.formats.tiff.constants.TagInfo;
import org.apache.sanselan.formats.tiff.constants.TiffFieldTypeConstants;
import org.apache.sanselan.formats.tiff.write.TiffOutputDirectory;
import org.apache.sanselan.formats.tiff.write.TiffOutputField;
import org.apache.sanselan.formats.tiff.write.TiffOutputSet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and no instance is ever needed; the lint suppressions cover the
 * locale-less String.format and SimpleDateFormat uses below.
 */
@SuppressLint({ "DefaultLocale", "SimpleDateFormat" })
public class Util {
    // Each notification kind has its own fixed id, so posting again replaces only that kind's
    // notification, and the cancel methods remove it by the same id.
    public static final int PUSH_NOTIFICATION_ID = 100001;
    public static final int MESSAGE_NOTIFICATION_ID = 100002;
    public static final int BACKUP_NOTIFICATION_ID = 100003;
    
    // Used by the single-effect slide and fade animations; the combined enter and exit sets use
    // the longer duration below.
    private static final int ANIM_SHORT_DURATION = 150;
    private static final int ANIM_LONG_DURATION = 400;

    // Shared by getYear, getMonth and getDayOfMonth; each of them sets and reads it inside a
    // synchronized block on this object, because a calendar's fields change on every set.
    private static final GregorianCalendar calendar = new GregorianCalendar();
    
    // These formatters are shared static instances; SimpleDateFormat keeps parse and format state
    // inside the object, so one instance should be used by one thread at a time.
    public static final SimpleDateFormat SHORT_DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");//短时间格式
    public static final SimpleDateFormat CHINESE_DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日");//中文日期格式
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//长时间格式
    public static final SimpleDateFormat FILE_NAME_TIME_FORMAT = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SS");//文件名时间格式
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");//短日期格式
    public static final SimpleDateFormat CHINESE_DATE_TIME_FORMAT = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");//中文时间格式
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss.SSS");//时间格式

    // Remembers the last toast shown through the helpers below so the next one can cancel it
    // first; being a soft reference, it may already be cleared, and then nothing is cancelled.
    private static SoftReference<Toast> toastRef = null;
    
    // Returns {total bytes, free bytes} summed over every volume path from DeviceUtil. A volume
    // whose StatFs call throws is skipped, so one bad path lowers the totals instead of failing
    // the call.
    public static Long[] getStorageSizes() {
    	Logger.startTimer("getAllSize");
        long totalSize = 0;
        long totalFree = 0;
        String[] paths = DeviceUtil.getStorageVolumePaths();
        for (String p : paths) {
        	try {
        		File path = new File(p);
        		StatFs stat = new StatFs(path.getPath());
        		// Despite the variable name, this is the block size in bytes; it is a long, so
        		// both products below are computed in long arithmetic and do not overflow int.
        		long freeBlock = stat.getBlockSize();
        		long availaBlock = stat.getAvailableBlocks();
        		int blockCount = stat.getBlockCount();
        		totalFree += availaBlock * freeBlock;
        		totalSize += freeBlock * blockCount;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Long[] result = new Long[2];
        result[0] = totalSize;
        result[1] = totalFree;
        Logger.debug("test1", "getAllSize cost :" + Logger.stopTimer("getAllSize") + "--totalFree=" + totalSize + "---totalSize" + totalFree);
        return result;
    }

    // Sums the SIZE column of every JPEG row in external MediaStore images; other image types are
    // not counted. Any failure, including a null cursor, is caught and the partial sum is
    // returned, which is 0 if nothing was read.
    public static long getAllImageSize(Context ctx) {
    	Logger.startTimer("getAllImageSize");
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = ctx.getContentResolver();
        String[] projection = { MediaStore.Images.Media.SIZE };
        String[] selectionArgs = { "image/jpeg" };
        String selection = MediaStore.Images.Media.MIME_TYPE + "=?";
        String orderBy = MediaStore.Images.Media.DATE_MODIFIED + " desc";
        long res = 0;
        Cursor cursor = null;
        try {
            cursor = resolver.query(mImageUri, projection,
                    selection, selectionArgs, orderBy);
            // The sort order in the query has no effect on the sum; each row's size is added as a
            // long.
            while (cursor.moveToNext()) {
                res += cursor.getLong(cursor
                        .getColumnIndex(MediaStore.Images.Media.SIZE));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Util.closeCursor(cursor);
        }
        Logger.debug("test1", "getAllImageSize cost :" + Logger.stopTimer("getAllImageSize") +  "---get totalImgSize = "
                + res);
        return res;
    }

    public static String getCurrentYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    public static String getCurrentMonth() {
        // Calendar months are zero-based, so one is added to give 1 to 12.
        return String.valueOf(Calendar.getInstance().get(Calendar.MONTH)+1);
    }

    public static String getCurrentDay() {
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    // Both instants are broken down in the device's current time zone by android.text.format.Time,
    // and then year, month and day are compared, so two times on the same local calendar day match
    // even if they are hours apart.
    public static boolean isSameDay(long time) {
        Time t = new Time();
        t.set(time);
        int year = t.year;
        int mould = t.month+1;
        int day = t.monthDay;

        t.set(System.currentTimeMillis());
        int year1 = t.year;
        int mould1 = t.month+1;
        int day1 = t.monthDay;
        return year == year1 && mould == mould1 && day == day1;
    }

    // Packs today's local date as year*10000 + month*100 + day; for example, month 3 and day 5 of
    // year Y give Y*10000 + 305. The result sorts in the same order as the dates.
    public static long getTodayDate() {
        long dateTime = 0;

        Time t = new Time();
        t.set(System.currentTimeMillis());
        int year = t.year;
        int mould = t.month+1;
        int day = t.monthDay;
        dateTime = dateTime + (year * 10000) + (mould *100) + day;
        return dateTime;
    }

    // Falls back to "1.0" only when the package lookup throws; a package whose versionName is null
    // still returns null.
    public static String getAppVersionName(Context context) {
        String version = "1.0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    // Sorts the pairs' string forms lexicographically, concatenates them with no separator,
    // appends the secret, and returns the MD5 of the result from Md5Util. Because of the sort, the
    // order in which callers add params does not change the signature.
    public static String buildSignature(ArrayList<NameValuePair> params, String secretKey) {
        // Build signature
        List<String> list = new ArrayList<String>();
        for (NameValuePair param : params) {
            list.add(param.toString());
        }
        Collections.sort(list);
        StringBuilder signature = new StringBuilder();
        for (String string : list) {
            signature.append(string);
        }
        signature.append(secretKey);
        return Md5Util.md5String(signature.toString());
    }

    // tc must be non-null, because its event log, progress callback and progress counter are read
    // first; each of those three may be null and is then skipped. The total passed to onProgress
    // is -1 because the stream length is unknown here.
    public static byte[] readStreamToBytes(InputStream in, boolean closeStream,
    		TaskContext tc) throws IOException {
		SpeedMonitor eventLog = tc.getEventLog();
		ProgressListener progressCallback = tc.getProgressCallback();
		Controller progressCounter = tc.getProgressCounter();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int len;
		long current = 0;
		// The loop stops on a read of 0 as well as on end of stream, and a cancellation seen
		// through the counter stops it early. In both cases the bytes read so far are still
		// returned, not an error.
		while ((len = in.read(buf)) > 0) {
		    if (progressCounter != null && progressCounter.isCancelled()) {
		        break;
		    }
		    current += len;
		    out.write(buf, 0, len);
		    if (eventLog != null) {
		    	eventLog.addRxBytes(len);
		    }
		    if (progressCallback != null) {
		    	progressCallback.onProgress(current, -1);
		    }
		}
		// The stream is closed only on normal completion; if a read throws, closing is left to the
		// caller.
		if (closeStream) {
		    in.close();
		}
		return out.toByteArray();
    }

    // Decodes the whole stream with the named charset into one string; an unknown charset name
    // fails when the reader is constructed, before anything is read.
    public static String readStreamToString(InputStream in, String encoding, boolean closeStream)
            throws IOException {
		StringBuilder sb = new StringBuilder();
		InputStreamReader reader = new InputStreamReader(in, encoding);
		char buff[] = new char[1024];
		int length = 0;
		while ((length = reader.read(buff)) > 0) {
		    sb.append(buff, 0, length);
		}
		if (closeStream) {
		    in.close();
		}
		return sb.toString();
    }
    
    // Traces: null and null give an empty array; null and {"a"} return the second array object
    // itself; {"a"} and null, or {"a"} and an empty array, return the first array unchanged. A new
    // array is allocated only when both arrays are non-null and the second is non-empty.
    public static String[] mergeArrays(String[] firstArray,
            String... secondArray) {
		if ((firstArray == null && secondArray == null)
		        || (firstArray == null && secondArray.length == 0)
		        || (secondArray == null && firstArray.length == 0)) {
		    firstArray = new String[0];
		} else if (secondArray != null) {
		    if (firstArray == null) {
		        firstArray = secondArray;
		    } else {
		        String[] tmp = new String[firstArray.length + secondArray.length];
		        System.arraycopy(firstArray, 0, tmp, 0, firstArray.length);
		        System.arraycopy(secondArray, 0, tmp, firstArray.length, secondArray.length);
		        firstArray = tmp;
		    }
		}
		return firstArray;
    }
    
    // Reads arguments as alternating key and value; an odd count throws
    // ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its later value.
    public static HashMap<String, String> mapOf(String... keysAndValues) {
        HashMap<String, String> map = new HashMap<String, String>(
                keysAndValues.length / 2);
        for (int i = 0, size = keysAndValues.length; i < size; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    // Every element is followed by ", ", so {1, 2} gives "1, 2, " with the trailing separator, and
    // an empty array gives "".
    public static String intArrayToString(int[] ints) {
        StringBuilder sb = new StringBuilder();
        for (int i : ints) {
            sb.append(i).append(", ");
        }
        return sb.toString();
    }

    // {"a","1","b","2"} gives "a=1,b=2," with a trailing comma; a null array gives the literal
    // "null", and an odd length throws on the unmatched key.
    public static String keyValueArrayToString(String[] mKeyValueStrings) {
        String result = "null";
        if (mKeyValueStrings != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0, size = mKeyValueStrings.length; i < size; i += 2) {
                sb.append(mKeyValueStrings[i]).append('=');
                sb.append(mKeyValueStrings[i + 1]).append(',');
            }
            result = sb.toString();
        }
        return result;
    }
    
    // {"a","1","b","2"} gives "a 1,b 2"; the comma is left out after the last pair because i then
    // equals size - 2.
    public static String pairsToString(String... keyValuePairs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0, size = keyValuePairs.length; i < size; i += 2) {
            sb.append(keyValuePairs[i]).append(' ').append(keyValuePairs[i + 1]);
            if (i != size - 2) {
                sb.append(',');
            }
        }
        return sb.toString();
    }

    // Same layout as pairsToString, but written into the caller's builder with no separator before
    // the first pair.
    public static void appendPairs(StringBuilder sb, String... keyValuePairs) {
        for (int i = 0, size = keyValuePairs.length; i < size; i += 2) {
            sb.append(keyValuePairs[i]).append(' ').append(keyValuePairs[i + 1]);
            if (i != size - 2) {
                sb.append(',');
            }
        }
    }
    
    // Creates the ContentValues when dest is null. Only Integer, String, Long and null values are
    // accepted; any other type, for example a Boolean, throws RuntimeException, after the earlier
    // pairs have already been written into dest.
    public static ContentValues putValues(ContentValues dest, Object... keyValuePairs) {
        if (dest == null) {
            dest = new ContentValues();
        }
        String key;
        Object value;
        for (int i = 0, size = keyValuePairs.length; i < size; i += 2) {
            // A key that is not a String throws ClassCastException here.
            key = (String) keyValuePairs[i];
            value = keyValuePairs[i + 1];
            if (value instanceof Integer) {
                dest.put(key, (Integer) value);
            } else if (value instanceof String) {
                dest.put(key, (String) value);
            } else if (value instanceof Long) {
                dest.put(key, (Long) value);
            } else if (value == null) {
                dest.putNull(key);
            } else {
                throw new RuntimeException("unsupported type:" + value.getClass());
            }
        }
        return dest;
    }

    // Groups digits by reversing the number, cutting it into chunks of three and reversing back.
    // 1234567 becomes "7654321", then "765,432,1", and finally "1,234,567". For 123456 the last
    // chunk is empty and leaves a trailing comma, which the endsWith check removes, giving
    // "123,456".
    public static String formatThousands(long val) {
		String s=String.valueOf(val);
		String str = new StringBuilder(s).reverse().toString();
		String str2 = "";
		for (int i = 0; i < str.length(); i++) {
			// True once fewer than three characters remain; the rest, possibly empty, is appended
			// without a comma and the loop ends.
			if (i * 3 + 3 > str.length()) {
				str2 += str.substring(i * 3, str.length());
				break;
			}           	
			str2 += str.substring(i * 3, i * 3 + 3) + ",";
		}        
		if (str2.endsWith(",")) {        
			str2 = str2.substring(0, str2.length() - 1);
		}
		str = new StringBuilder(str2).reverse().toString();
		return str;
	}
    
    /**
     * Turns <code>fields</code> into a String suitable for use in a "(f1, f2,
     * ... fn) VALUES (?, ?, ..., ?)" statement. Returns an array of length 2.
     * First item is fields syntax, second is values syntax.
     */
    public static String[] buildSqlPlaceholders(String... fields) {
    	// ("a","b") gives {"(a,b)", "(?,?)"}; with no fields both entries are "()".
    	StringBuilder keys = new StringBuilder("(");
    	StringBuilder values = new StringBuilder("(");
    	int size = fields.length;
    	for (int i = 0; i < size; i++) {
    		keys.append(fields[i]);
    		values.append('?');
    		if (i != size - 1) {
    			keys.append(',');
    			values.append(',');
    		}
    	}
    	keys.append(')');
    	values.append(')');
    	return new String[]{keys.toString(), values.toString()};
    }

    @SuppressLint("DefaultLocale")
	public static final String getMimeType(String fullPath) {
        if (!TextUtils.isEmpty(fullPath)) {
            int dotPos = fullPath.lastIndexOf('.');
            if (dotPos != -1) {
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                return mime.getMimeTypeFromExtension(fullPath.substring(
                        dotPos + 1).toLowerCase());
            }
        }
        return null;
    }

    public static boolean isImageFile(String path) {
    	// Matches by substring of the MIME type, so anything whose type contains "jpeg", "png" or
    	// "gif" counts, including upper-case extensions, because getMimeType lowers the case.
    	String type = getMimeType(path);
        return  type != null && (type.indexOf("jpeg") != -1 || type.indexOf("png") != -1
        		|| type.indexOf("gif") != -1);
    }
    
    // "/a/b.jpg" gives "b.jpg"; a path ending in '/' gives "", and a path with no slash is
    // returned whole.
    public static String getFileNameFromPath(String path) {
        String name = "";
        if (!TextUtils.isEmpty(path)) {
            name = path;
            int lastSlashIndex = path.lastIndexOf('/');
            if (lastSlashIndex != -1) {
                name = path.substring(lastSlashIndex + 1);
            }
        }
        return name;
    }

    public static final void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    // Unregistering a receiver that is not registered throws; that, and any other Throwable, is
    // caught and only printed.
    public static final void unregisterReceiverSafely(Context context, BroadcastReceiver receiver) {
    	if (receiver != null) {
    		try {
    			context.unregisterReceiver(receiver);
    		} catch (Throwable t) {
    			t.printStackTrace();
    		}
    	}
    }

    public static final void closeInputStream(InputStream inStream) {
        if (inStream != null) {
            try {
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static final void closeOutputStream(OutputStream outStream) {
        if (outStream != null) {
            try {
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static final void closeChannel(FileChannel channel) {
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    // Returns whether the view actually changed, so callers can skip work that depends on a
    // visibility change.
    public static boolean setVisibilityIfChanged(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
            return true;
        } else {
            return false;
        }
    }

    // Each view is compared with the target and set only if different; the returned flag is
    // overwritten on every iteration.
    public static boolean setVisibilityForAll(int visibility, View...views) {
        boolean setted = false;
        for (View view : views) {
            if (view.getVisibility() != visibility) {
                view.setVisibility(visibility);
                setted = true;
            } else {
                setted = false;
            }
        }
        return setted;
    }

    public static boolean setScaleTypeIfChanged(ImageView view, ImageView.ScaleType scaleType) {
        if (view.getScaleType() != scaleType) {
            view.setScaleType(scaleType);
            return true;
        } else {
            return false;
        }
    }
    
	public static final <T> T[] arrayOf(T... array) {
        return array;
    }
    
    // Unlike mergeArrays, both arrays must be non-null, and a new array is always returned.
    public static final String[] concatStrings(String[] first, String... second) {
    	String[] array = new String[first.length + second.length];
    	System.arraycopy(first, 0, array, 0, first.length);
    	System.arraycopy(second, 0, array, first.length, second.length);
    	return array;
    }
    
    public static final int[] intArrayOf(int... array) {
        return array;
    }

    // Duplicate items collapse into one entry; the initial capacity is just the argument count.
    public static final <T> HashSet<T> setOf(T ...items) {
    	HashSet<T> set = new HashSet<T>(items.length);
    	for (T item : items) {
    		set.add(item);
    	}
    	return set;
    }
    
	// Splits seconds into hours, minutes and seconds, then joins only the non-zero parts, each
	// followed by its unit string resource. For example, 3725 gives res = 125, hour 1, minute 2
	// and second 5. When every part is zero, the remaining_time_cal string is returned instead of
	// an empty text.
	public static String formatDuration(int duration, Context context) {
		int min = 0;
		int sec = 0;
		int hour = 0;
		
		int res = duration % 3600;
		
		// Only durations above 3600 take the hour branch; all others are split into minutes and
		// seconds directly.
		if (duration > 3600) {
			hour = duration / 3600;		
			if (res != 0) {
				if (res > 60) {
					min = res / 60;
					if (res % 60 != 0) {
						sec = res % 60;
					}
				} else {
					sec = res;
				}
			}

		} else {
			min = duration / 60;
			if (duration % 60 != 0 ) {
				sec = duration % 60;
			}
		}
		String minStr = "";
		StringBuffer sb = new StringBuffer("");
		if (hour > 0) {
			minStr = Long.toString(hour);
			sb.append(minStr + context.getString(R.string.remaining_h));
		}
		if(min > 0) {
			minStr = Long.toString(min);
			sb.append(minStr + context.getString(R.string.remaining_m));
		} 		
		if (sec > 0) {
			minStr = Long.toString(sec);
			sb.append(minStr + context.getString(R.string.remaining_s));			
		}
		if (TextUtils.isEmpty(sb.toString())) {
			return context.getString(R.string.remaining_time_cal);
		}
		return sb.toString();
	}
	
	/**
	 * 将一个字节n转化为 K M G T P E 单位
	 */
	@SuppressLint("DefaultLocale")
	public static String formatFileSize(long n) {
		// Values under 1024 are shown in whole bytes; larger ones pick the power of 1024 from a
		// logarithm.
		if (n < 1024) {
			return n + " B";
		}
		// exp is the largest power of 1024 not above n. For 1536, log(1536)/log(1024) is about
		// 1.06, so exp is 1 and the text is "1.5 KB"; 1048576 gives exp 2 and "1.0 MB". The unit
		// letter is "KMGTPE" at exp - 1.
		int exp = (int) (Math.log(n) / Math.log(1024));
		return String.format("%.1f %sB", n / Math.pow(1024, exp), "KMGTPE".charAt(exp - 1));
	}

    // Never shows bytes: zero or negative gives "0 KB", 1 to 1023 bytes rounds up to "1 KB", and
    // larger sizes are shown in whole KB below 1 MiB and in whole MB above, after
    // FileUtils.roundValue.
    public static String formatSizeWithUnit(long size) {
    	String filesize;
    	if (size <= 0) {
    		filesize = "0 KB";
    	} else if (size < 1024) {
    		filesize = "1 KB";
    	} else if (size < 1024 * 1024) {
    		DecimalFormat dfs = new DecimalFormat("##0");
    		String sz = dfs.format(FileUtils.roundValue((double)size / 1024));
    		filesize = sz + " KB";
    	}else {
    		DecimalFormat dfs = new DecimalFormat("##0");
    		String sz = dfs.format(FileUtils.roundValue((double)size / (1024 * 1024)));
    		filesize = sz + " MB";
    	}
    	return filesize;
    }

    public static void cancelToast() {
        if (toastRef != null) {
            Toast toast = toastRef.get();
            if (toast != null) {
                toast.cancel();
            }
        }
    }

    public static void showToastResId(Context ctx, int strId) {
        showToast(ctx, ctx.getString(strId));
    }

    // Messages equal to the string stored under key "2006" by the global storage util are dropped,
    // as are null ones. On the main thread the previous toast is cancelled before the new one is
    // shown, so rapid calls do not queue up. From another thread the call is reposted through
    // runOnUiThread only when ctx is an Activity; otherwise nothing is shown.
    public static void showToast(Context ctx, String msg) {
        if (ctx == null || msg == null || (!TextUtils.isEmpty(msg) && msg.equals(GlobalManager.getInstance().getStorageUtil().getString("2006", "")))) {
        	return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Toast toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
            cancelToast();
            toast.show();
            toastRef = new SoftReference<Toast>(toast);
        } else {
			if (ctx instanceof Activity) {
				((Activity) ctx).runOnUiThread(() -> showToast(ctx, msg));
			}
        }
    }

    public static void showCenteredToastResId(Context ctx, int strId) {
    	showCenteredToast(ctx, ctx.getString(strId));
    }
    
    // Same filtering, cancelling and thread handling as showToast; the only difference is that the
    // toast is centred on the screen.
    public static void showCenteredToast(Context ctx, String msg) {
        if (ctx == null || msg == null || (!TextUtils.isEmpty(msg) && msg.equals(GlobalManager.getInstance().getStorageUtil().getString("2006", "")))) {
        	return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Toast toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
            cancelToast();
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            toastRef = new SoftReference<Toast>(toast);
        } else {
			if (ctx instanceof Activity) {
				((Activity) ctx).runOnUiThread(() -> showCenteredToast(ctx, msg));
			}
        }
    }
    
    // Shows a toast the caller has already built, cancelling the previous one first; as above, a
    // call from a worker thread is dropped unless context is an Activity. msg is only passed along
    // on the repost and is never shown.
    public static void showToastOnUiThread(Context context, Toast toast, String msg) {
		if (Looper.getMainLooper() == Looper.myLooper()) {
            cancelToast();
			toast.show();
            toastRef = new SoftReference<Toast>(toast);
		} else {
			if (context instanceof Activity) {
				((Activity) context).runOnUiThread(() -> showToastOnUiThread(context, toast, msg));
			}
		}
	}
    
    // Returns false both when File.delete fails and when building or deleting the file throws, for
    // example on a null path.
    public static boolean deleteFile(String path) {
        boolean result = false;
        try {
            File file = new File(path);
            result = file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // Draws the view at its current layout into a new ARGB_8888 bitmap of the requested size;
    // parts outside that size are clipped, and an unlaid-out view draws nothing.
    public static Bitmap captureView(View view, int width, int height) {
        Bitmap viewBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(viewBmp);
        view.draw(c);
        return viewBmp;
    }
    
    public static final ViewGroup getParentView(View view) {
        return (ViewGroup) view.getParent();
    }
    
    // {1, 2} gives " (1,2)", with a leading space; a null or empty array gives "()" without the
    // space.
    public static String intsToParenthesizedList(int...ids) {
        if (ids == null || ids.length == 0) {
            return "()";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(" (");
        for (int i : ids) {
            sb.append(i).append(',');
        }
        // Removes the comma after the last id; at least one id is guaranteed by the early return.
        sb.deleteCharAt(sb.length()-1);
        sb.append(')');
        return sb.toString();
    }

    // ("id", 1, 2) gives "id=1 or id=2"; with no values the result is "", which is not a valid
    // condition by itself.
    public static String buildOrClause(String pk, int... vals) {
        StringBuilder sb = new StringBuilder();
        for (int i=0, size=vals.length; i < size; i++) {
            if (i != 0) {
                sb.append(" or ");
            }
            sb.append(pk).append('=').append(vals[i]);
        }
        return sb.toString();
    }

    // {"a","b"} gives "('a','b')"; each string is inserted exactly as given between single quotes.
    // Empty or null gives "()".
    public static String toSqlInList(Collection<String> strings) {
        if (strings == null || strings.size() == 0) {
            return "()";
        }
        StringBuilder sb = new StringBuilder("(");
        for (String s : strings) {
            sb.append('\'').append(s).append('\'').append(',');
        }
        // Drops the comma after the last element before closing the parenthesis.
        sb.setLength(sb.length() - 1);
        sb.append(')');
        return sb.toString();
    }

    // Array version of toSqlInList, with the same output layout.
    public static String toSqlInArray(String[] strings) {
        if (strings == null || strings.length == 0) {
            return "()";
        }
        StringBuilder sb = new StringBuilder("(");
        for (String s : strings) {
            sb.append('\'').append(s).append('\'').append(',');
        }
        sb.setLength(sb.length() - 1);
        sb.append(')');
        return sb.toString();
    }
    
    /**
     * Get extension name from file path, without dot.
     */
    public static String getExtensionName(String path) {
        String extName = "";
        if (!TextUtils.isEmpty(path)) {
            int dot_pos = path.lastIndexOf(".");
            if (dot_pos != -1) {
                extName = path.substring(dot_pos + 1);
            }
        }
        return extName;
    }

    // ("a","b") gives "a,b"; a null element appears as "null", and no arguments give "".
    public static String joinWithComma(String... ss) {
        StringBuilder sb = new StringBuilder();
        for (String s : ss) {
            sb.append(s).append(',');
        }
        int size = sb.length();
        if (size > 0) {
            sb.deleteCharAt(size - 1);
        }
        return sb.toString();
    }

    // Pads the upper-case hex form to at least three digits: 10 gives "00A", 255 gives "0FF", and
    // 4096 gives "1000" unchanged. Negative values give "000".
    public static String toHexPadded(long value) {
        String hex = "000";
        if (value >= 0) {
            hex = Long.toHexString(value);
            if (hex.length() <= 0) {
                hex = "000";
            } else if (hex.length() == 1) {
                hex = "00" + hex;
            } else if (hex.length() == 2) {
                hex = "0" + hex;
            }
            hex = hex.toUpperCase();
        }
        return hex;
    }
    
    // Returns false when the view has no parent; the parent must be a ViewGroup, or the cast
    // throws.
    public static boolean removeFromParent(View view) {
        boolean result = false;
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
            result = true;
        }
        return result;
    }
    
    // An interrupt is caught and printed, and the method then returns before the full delay.
    public static void sleepQuietly(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        	e.printStackTrace();
        }
    }

    // Besides CJK ideographs, this also accepts CJK symbols and punctuation, half-width and
    // full-width forms, and the General Punctuation block, so characters such as the em dash count
    // as Chinese here.
    public static boolean isChineseChar(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B ||
                block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ||
                block == Character.UnicodeBlock.GENERAL_PUNCTUATION) {
            return true;
        }
        return false;
    }
    
    // For the listed network exceptions only the message text is kept, because their stack traces
    // add little to a log; a connect failure also adds its cause's message. Every other throwable
    // gets a full stack trace.
    public static String getStackTraceString(Throwable e) {
        if (e == null) {
            return "WTF: Excpetion is null!!!";
        }
        ByteArrayOutputStream byteout = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(byteout);
        if(e instanceof HttpHostConnectException) {
            out.println("  " + e.getMessage());
            if (e.getCause() != null) {
                out.println("  " + e.getCause().getMessage());
            }
        } else if(e instanceof SocketException
                || e instanceof SocketTimeoutException
                || e instanceof ConnectTimeoutException
                || e instanceof HttpRetryException
                || e instanceof UnknownHostException) {
            if(e.getMessage() != null) {
                out.print("  " + e.getMessage());
            } else {
                e.printStackTrace(out);
            }
            out.println("");
        } else { //Other Exception
            e.printStackTrace(out);
            out.println("");
        }

        out.close();
        return byteout.toString();
    }
    
    // Gives "(name, nid) " with a trailing space, or "" when the node, its name or its nid is
    // null.
    public static String formatNode(Node node) {
        if (node != null && node.name != null && node.nid != null) {
            StringBuilder sb = new StringBuilder();
            sb.append('(').append(node.name.trim()).append(", ");
            sb.append(node.nid).append(')').append(' ');
            return sb.toString();
        }
        return "";
    }

    // Concatenates formatNode-style entries for each tag, silently skipping tags whose name or nid
    // is null.
    public static String formatItemTags(List<Node> tags) {
        if (tags != null && tags.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (Node node : tags) {
                if (node.name != null && node.nid != null) {
                    sb.append('(').append(node.name.trim()).append(", ");
                    sb.append(node.nid).append(')').append(' ');
                }
            }
            return sb.toString();
        }
        return "";
    }

    // The drawing cache is enabled only for the copy and disabled again, which discards the cache;
    // that is why a separate bitmap is created. Returns null if the cache is unavailable or the
    // copy throws.
    public static Bitmap getViewSnapshot(ImageView imgView){
        imgView.setDrawingCacheEnabled(true);
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(imgView.getDrawingCache());
        } catch (Exception e) {

        }
        imgView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    // Passing a Class reads its declared fields with a null receiver, so only static fields yield
    // values; otherwise the object's own class is used, without superclass fields. Any field whose
    // read fails is skipped by the empty catch.
    public static void dumpFields(Object obj, StringBuilder dump) {
        Class<?> c;
        if (obj instanceof Class<?>) {
            c = (Class<?>) obj;
            obj = null;
        } else {
            c = obj.getClass();
        }
        for (Field field : c.getDeclaredFields()) {
            try {
                field.setAccessible(true);
                dump.append(field.getName()).append("=");
                Object value = field.get(obj);
                dump.append(value == null ? "null" : value.toString());
                dump.append("\n");
            } catch (Throwable t) { }
        }
    }
    
    // The single address string becomes a one-element recipient array, and the attachment is
    // shared as a file Uri; startActivity throws if no app handles the send intent.
    public static void sendEmailWithAttachment(String subject, String content, String addresses,
            File attachment, Context context) {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, arrayOf(addresses));
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        email.putExtra(Intent.EXTRA_TEXT, content);
        email.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(attachment));
        context.startActivity(email);
    }

    public static String getBuildInfo() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
            + ", Build 1703, " + Build.MODEL + ", Android "
            + Build.VERSION.RELEASE;
    }

    public static String getDeviceInfo() {
        return "Android " + Build.VERSION.RELEASE + ", " + Build.MODEL;
    }
    
    // Starts one full view height below its position and moves up to it.
    public static Animation createSlideUpAnimation() {
        TranslateAnimation anim = new TranslateAnimation(
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.ABSOLUTE, 0);
        anim.setDuration(ANIM_SHORT_DURATION);
        return anim;
    }

    // Moves from the view's position down by one full view height.
    public static Animation createSlideDownAnimation() {
        TranslateAnimation anim = new TranslateAnimation(
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        anim.setDuration(ANIM_SHORT_DURATION);
        return anim;
    }

    public static Animation createFadeInAnimation() {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(ANIM_SHORT_DURATION);
        return anim;
    }

    public static Animation createFadeOutAnimation() {
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(ANIM_SHORT_DURATION);
        return anim;
    }
    
    // Drops in from one view height above while fading in, decelerating over the long duration;
    // the listener receives the set's callbacks.
    public static void startEnterAnimation(final View view,
            final Animation.AnimationListener animListener) {
    	view.clearAnimation();
    	if (view != null) {
    		AnimationSet visitAnim = new AnimationSet(true);
    		TranslateAnimation moveAnim = new TranslateAnimation(
    				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
    				Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
    		AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
    		visitAnim.addAnimation(moveAnim);
    		visitAnim.addAnimation(alphaAnim);
    		visitAnim.setDuration(ANIM_LONG_DURATION);
    		visitAnim.setInterpolator(new DecelerateInterpolator());
    		visitAnim.setAnimationListener(animListener);

    		view.startAnimation(visitAnim);
    	}
    }
    
	// The view may not be laid out yet, so it is measured with UNSPECIFIED specs to get its
	// natural height. The slide then starts that many pixels below the view's final position and
	// rises to it while fading in.
	public static void startSlideUpAnimation(final View view,
			final Animation.AnimationListener animListener) {
		if (view != null) {
			view.clearAnimation();
			int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int heightMeasureSpec = widthMeasureSpec;
			view.measure(widthMeasureSpec, heightMeasureSpec);

			Logger.log("test", view.getMeasuredHeight() + "xx");

			AnimationSet visitAnim = new AnimationSet(true);
			TranslateAnimation moveAnim = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF,
					0,
					Animation.RELATIVE_TO_SELF,
					0,
					Animation.ABSOLUTE, view.getMeasuredHeight(),
					Animation.RELATIVE_TO_SELF, 0);
			AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
			visitAnim.addAnimation(moveAnim);
			visitAnim.addAnimation(alphaAnim);
			visitAnim.setDuration(ANIM_LONG_DURATION);
			visitAnim.setInterpolator(new DecelerateInterpolator());
			visitAnim.setAnimationListener(animListener);

			view.startAnimation(visitAnim);
		}
	}

    // Moves up by one view height while fading out, accelerating; the view's visibility is left
    // for the listener to change.
    public static void startExitUpAnimation(final View view,
            final Animation.AnimationListener animListener) {
		if (view != null) {
			view.clearAnimation();

			AnimationSet visitAnim = new AnimationSet(true);
			TranslateAnimation moveAnim = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					-1);
			AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
			visitAnim.addAnimation(moveAnim);
			visitAnim.addAnimation(alphaAnim);
			visitAnim.setDuration(ANIM_LONG_DURATION);
			visitAnim.setInterpolator(new AccelerateInterpolator());
			
			visitAnim.setAnimationListener(animListener);

			view.startAnimation(visitAnim);
		}
    }

    // Moves down by one view height while fading out, accelerating.
    public static void startExitDownAnimation(final View view,
            final Animation.AnimationListener animListener) {
    	view.clearAnimation();
    	if (view != null) {
    		AnimationSet visitAnim = new AnimationSet(true);
    		TranslateAnimation moveAnim = new TranslateAnimation(
    				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
    				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
    		AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
    		visitAnim.addAnimation(moveAnim);
    		visitAnim.addAnimation(alphaAnim);
    		visitAnim.setDuration(ANIM_LONG_DURATION);
    		visitAnim.setInterpolator(new AccelerateInterpolator());
    		visitAnim.setAnimationListener(animListener);

    		view.startAnimation(visitAnim);
    	}
    }

    // Needs the host's window to exist; it makes the window full width, attaches it to the bottom
    // with the animFromBottom style, and makes its background transparent.
    public static void configureBottomWindow(Activity host) {
        WindowManager.LayoutParams wlp = host.getWindow().getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        
        Window win = host.getWindow();
        win.setAttributes(wlp);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.animFromBottom);
        win.setBackgroundDrawableResource(R.drawable.transparent);
    }
    
    // Linear scan that stops at the first match; an empty array gives false.
    public static final boolean containsInt(int i, int... array) {
        boolean contains = false;
        for (int curr : array) {
            if (i == curr) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * 对字符串进行utf-8编码，解决中文乱码的问题。
     * @param str 需要编码的字符串
     * @param charsName 一般都是utf-8
     * @return 编码后的字符串
     */
    public static String urlEncode(String str, String charsName){
        // An empty charsName falls back to UTF-8, while a null one throws NullPointerException. An
        // unsupported charset is caught and gives "". URLEncoder encodes a space as '+'.
        String encodedName = "";
        try {
            if(charsName.equals("")){
                encodedName = URLEncoder.encode(str, "utf-8");
            }else{
                encodedName = URLEncoder.encode(str, charsName);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedName;
    }
    
    // {"a","","b"} gives "a|b|": null and empty items are skipped, and every kept item is followed
    // by a pipe, including the last.
    public static String joinWithPipe(ArrayList<String> strList){
        StringBuffer result = new StringBuffer("");
        if(strList != null && !strList.isEmpty()){
            int size = strList.size();
            String str;
            for(int i=0; i<size; i++){
                str = strList.get(i);
                if(str != null && !str.equals("")){
                    result.append(str+"|");
                }
            }
        }
        return result.toString();
        }

    /**
     * Deletes both files; if either still exists afterwards, returns a timestamped
     * path next to destFilePath, built from the source file name plus addStr.
     * @param srcFilePath the input filePath
     * @param destFilePath the output filePath
     * @param addStr suffix appended to the generated name
     */
    public static String buildUniqueFilePath(String srcFilePath, String destFilePath,
            String addStr) {
        // The source file is deleted too, not just the destination.
        File tmp1 = new File(srcFilePath);
        File tmp2 = new File(destFilePath);
        if (tmp1.exists()) {
            tmp1.delete();
        }
        if (tmp2.exists()) {
            tmp2.delete();
        }
        // Only when a delete failed is a new name built, in the destination's directory, from the
        // source's base name, the current millis and the source extension, with addStr after the
        // extension. For example, src "/a/p.jpg" and dest "/b/q.jpg" give "/b/p_<millis>.jpg"
        // followed by addStr.
        if (tmp1.exists() || tmp2.exists()) {
            String path = tmp2.getParent();
            String name = "";
            String ext = "";
            if(tmp1.getName().contains(".")) {
                name = tmp1.getName().substring(0, tmp1.getName().lastIndexOf("."));
                ext = tmp1.getName().substring(tmp1
                        .getName().lastIndexOf("."),
                        tmp1.getName().length());
            } else {
                name = tmp1.getName();
            }
            String fileNmae = name + "_" + System.currentTimeMillis() + ext;
            destFilePath = path + File.separator + fileNmae + addStr;
        }
        return destFilePath;
    }

    // True whenever any active network exists; its connected state is not checked.
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return mgr.getActiveNetworkInfo() != null;
    }

	public static boolean isSimReady(Context context) {
		return ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getSimState() == TelephonyManager.SIM_STATE_READY;

	}

    // Reads the whole asset into memory, writes it under the app's files directory, marks it 775
    // through a chmod process, and then launches it. A failed chmod is only logged, and the launch
    // is still attempted. The started process's output is never read, and launch errors are
    // printed to standard output.
    public static void copyAssetAndExecute(Context context, String fileName) 
    		throws IOException {
            String cacheDir = context.getFilesDir() + "/";
            
            //Copy from assets to local file system
            InputStream is = context.getAssets().open(fileName);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] readBuf = new byte[8192];
            int n;
            while ((n = is.read(readBuf)) != -1) {
                bos.write(readBuf, 0, n);
            }
            byte[] buffer = bos.toByteArray();
            is.close();
            File file = new File(cacheDir + fileName);
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(buffer);
            fos.close();
    		
    		//chmod fileName
    		String command = "chmod 775 " + file.getAbsolutePath();
    		try {
                Logger.debug("test", "command = " + command);
    		    Runtime.getRuntime().exec(command).waitFor();
    		} catch (IOException e) {
                Logger.debug("test", "chmod fail!!!!");
    			e.printStackTrace();
    		} catch (InterruptedException e) {
    			Thread.currentThread().interrupt();
    			e.printStackTrace();
    		}
    		
    		//exec fileName
    		try {
    			ProcessBuilder pb = new ProcessBuilder(file.getAbsolutePath());
    			pb.redirectErrorStream(true);
    			pb.start();
    		} catch (Exception e) {
    			System.out.print(e.toString());
    		}
    }

    // Opens the messaging app with the body pre-filled; when no activity can handle the intent the
    // exception is caught, a not-supported toast is shown and false is returned.
    public static boolean sendSms(String smsBody, Context context) {
        boolean result = true;
        try {
            Uri smsToUri = Uri.parse("smsto");
            Intent mIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
            mIntent.putExtra("sms_body", smsBody);
            mIntent.setType("vnd.android-dir/mms-sms");
            context.startActivity(mIntent);
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
            Toast.makeText(context,
                    R.string.device_not_have_SMS_module, Toast.LENGTH_SHORT)
                    .show();
        }

        return result;
    }

    // Each element must really be a SpecialNode, or the cast throws ClassCastException partway
    // through.
    public static ArrayList<SpecialNode> toCloudPhotoList(ArrayList<Node> arrayList) {
        ArrayList<SpecialNode> returnList = new ArrayList<SpecialNode>();
        for (Node node : arrayList) {
            SpecialNode sNode = (SpecialNode) node;
            returnList.add(sNode);
        }

        return returnList;
    }

    // Upcasts only; the new list holds the same node objects.
    public static ArrayList<Node> toCloudFileList(ArrayList<SpecialNode> arrayList) {
        ArrayList<Node> returnList = new ArrayList<Node>();
        for (SpecialNode sNode : arrayList) {
            returnList.add(sNode);
        }

        return returnList;
    }

    // Skips dismissing when the dialog's Activity is already finishing, and swallows any
    // Throwable, so callers can use it from late callbacks without a try block.
    public static void dismissDialogSafely(Dialog dialog) {
        if (dialog != null) {
            try {
                Context context = dialog.getContext();
                boolean dismiss = true;
                if (context != null && context instanceof Activity
                        && ((Activity) context).isFinishing()) {
                    dismiss = false;
                }
                if (dismiss && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Throwable e) { }
        }
    }
    
    // "/" is shown with the localized root-folder name; any other path shows its last segment.
    public static String getDisplayName(Context context,String path) {
        if ("/".equals(path)) {
            return context.getResources().getString(R.string.yunpan_root_dir);
        } else {
            return new File(path).getName();
        }
    }
    
    // "/a/b/c.jpg" gives "b". A path with no '/' makes substring throw, which is caught and gives
    // "", and "/c.jpg" also gives "".
    public static String getParentDirName(String path) {
        String name = "";
        try {
            int firstIndex = path.lastIndexOf("/");
            String tmp = path.substring(0, firstIndex);
            int secondIndex = tmp.lastIndexOf("/");
            name = tmp.substring(secondIndex + 1, tmp.length());
        } catch (Exception e) {
        }
        return name;
    }
    
    // Returns the DATA column of the first row. A missing column, an empty cursor or a failed
    // query is caught and gives "".
    public static String getPathFromUri(Activity context, Uri contentUri) {  
        Cursor cursor = null;
        try {  
          String[] proj = { MediaStore.Images.Media.DATA };  
          cursor = context.getContentResolver().query(contentUri, proj, null, null, null);  
          int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
          cursor.moveToFirst();  
          return cursor.getString(column_index);  
        } catch (Exception e) {  
            e.printStackTrace(); 
        } finally {
            closeCursor(cursor);
        }
        return "";
    }

    // Skipped when the message is empty. Reusing MESSAGE_NOTIFICATION_ID means a new message
    // replaces the shown one instead of stacking, and the auto-cancel flag removes it when tapped.
    public static void showNotification(Context context,String title,String message,String tickerText,Intent intent) {

        if (TextUtils.isEmpty(message)) {
            return;
        }
        Notification notification = new Notification(
                R.drawable.ic_360pano_holo_light, tickerText, System.currentTimeMillis());
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        notification.setLatestEventInfo(context, title, message,
                contentIntent);

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(MESSAGE_NOTIFICATION_ID, notification);

    }

    
    // Same pattern as showNotification, with the new-message string as ticker and title, posted
    // under PUSH_NOTIFICATION_ID so cancelPushNotification can remove it.
    public static void showPushNotification(Context context, String message, Intent intent) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Notification notification = new Notification(R.drawable.ic_360pano_holo_light,
                context.getString(R.string.push_has_new_message), System.currentTimeMillis());
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        notification.setLatestEventInfo(context, context.getString(R.string.push_has_new_message), message, contentIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(PUSH_NOTIFICATION_ID, notification);
    }



    // A null pendingIntent defaults to opening BackupActivity, with FLAG_UPDATE_CURRENT so the
    // existing pending intent is reused. isOver chooses the finished icon over the in-progress
    // one, and posting under BACKUP_NOTIFICATION_ID updates the same notification on each progress
    // call.
    public static void showBackupNotification(Context context, String title,
                                              String content, PendingIntent pendingIntent,
                                              boolean isOver) {
        Notification.Builder builder = new Notification.Builder(context);
        if (pendingIntent == null) {
            pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, BackupActivity.class),
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setContentIntent(pendingIntent);
        if (isOver) {
            builder.setSmallIcon(R.drawable.notify_over);
        } else {
            builder.setSmallIcon(R.drawable.notify_ing);
        }
        Notification notification;
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_launcher_gallery));
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setTicker(title);
        notification = builder.getNotification();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(BACKUP_NOTIFICATION_ID, notification);
    }

    public static void cancelBackupNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(BACKUP_NOTIFICATION_ID);
    }

    public static void cancelPushNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(PUSH_NOTIFICATION_ID);
    }

    // getMethod throws when the method is absent, which leaves false; the null check never sees
    // null.
    public static boolean hasSmartBar() {
        boolean exsit = false;
        try {
            // 新型号可用反射调用Build.hasSmartBar()
            Method method = Build.class.getMethod("hasSmartBar");
            if (method != null) {
                exsit = true;
            }
        } catch (Exception e) {
        }
        return exsit;
    }

    public static void setCurrentUserName(TextView username) {
        username.setText(getCurrentUserName());
    }

    // Prefers the nickname unless it is empty or starts with "360U", in which case the account's
    // username is shown. The global user and its detail must be non-null.
    public static String getCurrentUserName() {
        User user = GlobalManager.getInstance().getUser();
        String name = user.userDetail.nickName;
        if (!TextUtils.isEmpty(name) && !name.startsWith("360U")) {
            return name;
        }
        return user.username;
    }

    // Accepts second or millisecond timestamps, through normalizeTimestamp, and formats with the
    // given formatter in its time zone.
    public static String formatTime(long timestamp, SimpleDateFormat sf){
        timestamp = Util.normalizeTimestamp(timestamp);
        Date d = new Date(timestamp);
        return sf.format(d);
    }

    public static long normalizeTimestamp(long timestamp) {
        String tempTime = Long.toString(timestamp);
        return parseTimestamp(tempTime);
    }

    // Only exactly ten digits are read as seconds: "1234567890" gives 1234567890000, while a
    // 13-digit millisecond value is returned as is. Non-numeric text throws NumberFormatException
    // from Long.valueOf.
    public static long parseTimestamp(String timestampStr){
        long timestamp = 0;
        if(TextUtils.isEmpty(timestampStr)){
            return timestamp;
        }
        // 10 digits means seconds, convert to milliseconds
        if(timestampStr.length() == 10){
            timestamp = Long.valueOf(timestampStr) * 1000;
        } else {
            timestamp = Long.valueOf(timestampStr);
        }
        return timestamp;
    }

    // Round-trips the text through its UTF-8 bytes; the encoding exception cannot happen for UTF-8
    // and leaves the input unchanged.
    public static String reencodeUtf8(String str) {
        try {
            str = new String(str.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    // Two decimals in MB after FileUtils.roundValue; 1572864 bytes is 1.5 before rounding and
    // prints as "1.50".
    public static String formatSizeInMb(long size) {
        return new DecimalFormat("##0.00").format(FileUtils.roundValue(size / (1024 * 1024.0)));
    }

    // The weekday is taken in the fixed GMT+8 zone, not the device zone. Calendar numbers Sunday
    // as 1 through Saturday as 7, and each number is mapped to its Chinese weekday character.
    public static String getWeekDay() {
        Calendar now = Calendar.getInstance();
        now.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String day = String.valueOf(now.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(day)) {
            day = "天";
        } else if ("2".equals(day)) {
            day = "一";
        } else if ("3".equals(day)) {
            day = "二";
        } else if ("4".equals(day)) {
            day = "三";
        } else if ("5".equals(day)) {
            day = "四";
        } else if ("6".equals(day)) {
            day = "五";
        } else if ("7".equals(day)) {
            day = "六";
        }
        return "星期" + day;
    }

    // The key's bytes, in the platform default charset, feed DESKeySpec, which uses the first 8
    // bytes and throws InvalidKeyException when fewer are given. Mode and padding are the
    // provider's defaults for "DES". The ciphertext is returned as upper-case hex, two digits per
    // byte.
    @SuppressLint({ "TrulyRandom", "DefaultLocale" })
    public static String desEncrypt(String data, String key) throws InvalidKeyException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = null;
        StringBuffer sb = new StringBuffer();
        DESKeySpec keySpec = new DESKeySpec(key.getBytes());
        SecretKeyFactory keyFactory = null;
        try {
            keyFactory = SecretKeyFactory.getInstance("DES");
            cipher = Cipher.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generateSecret(keySpec));
        byte[] encrypted = cipher.doFinal(data.getBytes());
        for (int i = 0; i < encrypted.length; i++) {
            // Masking with 0xff turns the signed byte into 0 to 255, so -1 gives "ff" instead of a
            // sign-extended value; one-digit results are zero-padded, so 0x0A gives "0a".
            String hex = Integer.toHexString(encrypted[i] & 0xff);
            if (hex.length() == 1) {
                sb.append("0" + hex);
            } else {
                sb.append(hex);
            }
        }
        return sb.toString().toUpperCase();
    }

    // Reverses desEncrypt: the hex text is parsed two digits per byte, in either case, decrypted
    // with the same key rules, and decoded with the platform default charset. An odd-length input
    // makes the last substring throw.
    public static String desDecrypt(String hexData, String key) throws InvalidKeyException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = null;
        DESKeySpec keySpec = new DESKeySpec(key.getBytes());
        SecretKeyFactory keyFactory = null;
        try {
            keyFactory = SecretKeyFactory.getInstance("DES");
            cipher = Cipher.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(keySpec));
        byte[] encrypted = new byte[hexData.length() / 2];
        int length = hexData.length();
        for (int i = 0; i < length; i += 2) {
            encrypted[i / 2] = (byte) Integer.parseInt(hexData.substring(i, i + 2), 16);
        }
        return new String(cipher.doFinal(encrypted));
    }

    // Walks up the parent directories and reports whether any of them is hidden.
    public static synchronized boolean isInHiddenDirectory(String path) {
        // Recursion climbs parent by parent. For "/a/.b/c.jpg" the parent ".b" is hidden, giving
        // true; for "/a/b.jpg" it checks "/a", whose parent is "/", and stops there because that
        // path ends with '/', giving false.
        boolean hidden = false;
        File file = new File(path);
        if (!path.equals("/")) {
            if (file.getParentFile().isHidden()) {
                hidden = true;
            } else {
                String parentPath = file.getParentFile().getAbsolutePath();
                if (!parentPath.endsWith("/")) {
                    hidden = isInHiddenDirectory(parentPath);
                }
            }
        }
        return hidden;
    }

    // Merges every field of exifFile's EXIF data into targetFile's, replacing same-tag fields, and
    // sets the user comment to comment in the EXIF directory. The result is written losslessly to
    // a ".tmp" file, which then replaces the target. Nothing is written and false is returned when
    // the two sets' byte orders differ. The temp file is always deleted in the finally block, and
    // synchronization serializes concurrent rewrites.
    public synchronized static boolean writeExifComment(File exifFile, File targetFile, String comment,
        double[] gps) {

        File temp = null;
        OutputStream os = null;
        String temPath = targetFile.getAbsolutePath() + ".tmp";
        boolean isRetag = false;
        boolean isSuccess = false;
        try {
            temp = new File(temPath);
            /*
             * 读取文件的原有EXIF信息，先去移除掉目标文件相同标签的数据，然后再将源文件的标签全部复制给目标文件
             */
            // 73 ('I') is the little-endian byte order used when the file has none
            TiffOutputSet oldSet = readOrCreateOutputSet(exifFile, 73);
            // The target falls back to the source's byte order when it has no EXIF data of its
            // own, so a bare target always matches.
            TiffOutputSet newSet = readOrCreateOutputSet(targetFile, oldSet.byteOrder);
            TiffOutputField removeField = null;
            if (oldSet.byteOrder == newSet.byteOrder) {
                newSet.getOrCreateExifDirectory();
                List<TiffOutputDirectory> dirList = oldSet.getDirectories();
                for (int i=0; i < dirList.size(); i++) {
                    TiffOutputDirectory oldDir = dirList.get(i);
                    TiffOutputDirectory direcory=findOrAddDirectory(newSet, oldDir);
                    if (direcory != null) {
                        List<TiffOutputField> fields = oldDir.getFields();
                        for (TiffOutputField field : fields) {
                            // Removing by tag first prevents duplicate tags, since the directory
                            // would otherwise hold both the target's and the source's field.
                            direcory.removeField(field.tagInfo);
                            direcory.add(field);
                            if (field.tag == ExifTagConstants.EXIF_TAG_USER_COMMENT.tag) {
                                removeField = field;
                            }
                        }
                        // -2 is the EXIF directory type
                        if (oldDir.type == -2) {
                            if (removeField != null) {
                                direcory.removeField(removeField.tagInfo);
                            }
                            // The comment is encoded as ASCII in the source's byte order and added
                            // after any copied user comment has been removed, so only the new one
                            // remains.
                            byte[] fieldData = ExifTagConstants.EXIF_TAG_USER_COMMENT.encodeValue(
                                    TiffFieldTypeConstants.FIELD_TYPE_ASCII, comment, oldSet.byteOrder);
                            TiffOutputField tiffField = new TiffOutputField(ExifTagConstants.EXIF_TAG_USER_COMMENT,
                                    ExifTagConstants.EXIF_TAG_USER_COMMENT.dataTypes[0],
                                    fieldData.length, fieldData);
                            direcory.add(tiffField);
                            isRetag = true;
                        }
                    }
                }
                /*
                 * 以防原文件中没有usercomment字段，这里则需要单独加上
                 */
                if(!isRetag){
                    // Runs when the source had no EXIF directory; the comment is then added to the
                    // target's EXIF directory, created if missing.
                    if (newSet.getExifDirectory() == null) {
                        newSet.addExifDirectory();
                    }
                    TiffOutputDirectory direcory = newSet.getExifDirectory();
                    byte[] fieldData = ExifTagConstants.EXIF_TAG_USER_COMMENT.encodeValue(
                            TiffFieldTypeConstants.FIELD_TYPE_ASCII, comment, oldSet.byteOrder);
                    TiffOutputField tiffField = new TiffOutputField(ExifTagConstants.EXIF_TAG_USER_COMMENT,
                            ExifTagConstants.EXIF_TAG_USER_COMMENT.dataTypes[0],
                            fieldData.length, fieldData);
                    direcory.add(tiffField);
                }
                os = new BufferedOutputStream(new FileOutputStream(temp));
                new ExifRewriter().updateExifMetadataLossless(targetFile, os, newSet);
                os.close();
                // The temp file replaces the target only if the delete succeeds; the result is
                // still reported as success either way.
                if (targetFile.delete()) {
                    temp.renameTo(targetFile);
                }
                isSuccess = true;
            }
        } catch (ImageReadException e) {
            e.printStackTrace();
        } catch (ImageWriteException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    //Never catch.
                }
            }
            if (temp != null && temp.exists()) {
                temp.delete();
            }
        }

        return isSuccess;
    }

    // Never returns null: if the file has no parseable JPEG EXIF, a new empty set is made. Its
    // byte order comes from the file's TIFF header when metadata was read, otherwise from
    // byteOrder. Parse errors are swallowed.
    private static TiffOutputSet readOrCreateOutputSet(File exifFile, int byteOrder) {
        TiffOutputSet outputSet = null;
        TiffImageMetadata metadata = null;
        try {
            JpegImageMetadata jpegMetadata = (JpegImageMetadata) Sanselan.getMetadata(exifFile);
            if(jpegMetadata != null){
                metadata = jpegMetadata.getExif();
                if(metadata != null){
                    outputSet = metadata.getOutputSet();
                }
            }
        } catch (Exception e) {
        } finally {
            if (outputSet == null) {
                int bo = byteOrder;
                if(metadata != null){
                    bo = metadata.contents.header.byteOrder;
                }
                outputSet = new TiffOutputSet(bo);
            }
        }

        return outputSet;
    }

    // Returns the set's directory of the same type, adding an empty one if none exists; null when
    // adding fails, which makes writeExifComment skip that source directory.
    private static TiffOutputDirectory findOrAddDirectory(TiffOutputSet outputSet,
                                                          TiffOutputDirectory target) {
        TiffOutputDirectory destDir = outputSet.findDirectory(target.type);
        if (destDir == null) {
            destDir = new TiffOutputDirectory(target.type);
            try {
                outputSet.addDirectory(destDir);
            } catch (ImageWriteException e) {
                destDir = null;
            }
        }
        return destDir;
    }

    /**
     * 读取exif信息中的DateTime属性
     */
    public static String readExifDateTime(String path, String key) {
        String value = null;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            value = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }

    // For "NID:abcSIZE:123" this returns "abc", and without "SIZE:" the rest after "NID:". A
    // comment not starting with "NID:" is returned unchanged, possibly null.
    public static String getNid(String path){
        String user_comment = readUserComment(path);
        if(user_comment != null && user_comment != null && user_comment.startsWith("NID:")){
            int idStartIndex = "NID:".length();
            int idEndIndex = user_comment.indexOf("SIZE:");
            if(idEndIndex != -1){
                user_comment = user_comment.substring(idStartIndex, idEndIndex);
            } else {
                user_comment = user_comment.substring(idStartIndex);
            }
        }
        return user_comment;
    }

    // For "NID:abcSIZE:123" this returns "123", the text after the first "SIZE:". Returns "" when
    // the comment lacks the "NID:" prefix or the size marker.
    public static String getSizeFromComment(String path) {
        String fileSize = "";

        String user_comment = readUserComment(path);
        if (user_comment != null && user_comment.startsWith("NID:")) {
            int sizeStartIndex = user_comment.indexOf("SIZE:");
            int tagLength = "SIZE:".length();
            if (sizeStartIndex != -1 && tagLength != -1) {
                fileSize = user_comment.substring(sizeStartIndex + tagLength);
            }
        }
        return fileSize;
    }

    public static boolean isNidComment(String path){
        boolean result =  false;
        String userComment = readUserComment(path);
        if(userComment != null && userComment.startsWith("NID:")){
            result = true;
        }
        return result;
    }

    // An uploaded photo is recognised only by the comment ending in "UPED", regardless of its
    // prefix.
    public static boolean isUploadedPhoto(String path){
        boolean result = false;
        String userComment = readUserComment(path);
        result = userComment != null && userComment.endsWith("UPED");
        return result;
    }

    // Only aperture, focal length and exposure time (rationals shown as a double), ISO and user
    // comment are decoded; any other tag gives "". A non-JPEG file, or a missing tag, makes the
    // cast or field access throw, which is caught and also gives "".
    public static String readExifTagValue(String path, TagInfo tag) {
        String value = "";
        try {
            JpegImageMetadata metadata = (JpegImageMetadata) Sanselan.getMetadata(new File(path));
            TiffField field = metadata.findEXIFValue(tag);
            if (tag == ExifTagConstants.EXIF_TAG_APERTURE_VALUE
                    || tag == ExifTagConstants.EXIF_TAG_FOCAL_LENGTH
                    || tag == ExifTagConstants.EXIF_TAG_EXPOSURE_TIME) {
                value = String.valueOf(((RationalNumber)field.getValue()).doubleValue());
            } else if (tag == ExifTagConstants.EXIF_TAG_ISO) {
                value = String.valueOf((Integer) field.getValue());
            } else if (tag == ExifTagConstants.EXIF_TAG_USER_COMMENT) {
                value = (String) field.getValue();
            }
        } catch (ImageReadException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String readUserComment(String path) {
        String value = null;
        try {
            Logger.startTimer("getMetadata");
            value = readExifTagValue(path, ExifTagConstants.EXIF_TAG_USER_COMMENT);
            Logger.log("test1", "getMetadata cost : " + Logger.stopTimer("getMetadata"));

            // When the first read gives no "NID:" value, including the "" returned on failure, the
            // comment is read again through ExifInterface, which may decode a comment the first
            // reader did not. A null first value skips this second read.
            if (value != null && !(value.startsWith("NID:"))) {
                ExifInterface exifInterface = new ExifInterface(path);
                value = exifInterface.getAttribute("UserComment");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Builds today's optimization summary text.
     */
    public static String buildTodaySummary(Context ctx, long reducedImgCount, long savedSpace, String summaryInfo) {
        StringBuffer sb = new StringBuffer();
        if (reducedImgCount == 0 && savedSpace == 0) {
            sb.append(ctx.getString(R.string.today_none_happen));
        } else {
            if (reducedImgCount > 0) {
                if (!TextUtils.isEmpty(summaryInfo)) {
                    if (summaryInfo.endsWith("\n")) {
                        int length = summaryInfo.length() - 2;
                        summaryInfo = summaryInfo.substring(0, length);
                    }
                    sb.append(ctx.getString(R.string.today_taken_count_place, Util.formatThousands(reducedImgCount)));
                } else {
                    sb.append(ctx.getString(R.string.today_optimized_count, Util.formatThousands(reducedImgCount)));
                }
            }
            if (savedSpace > 0) {
                String saved = ctx.getString(R.string.today_save_space, Util.formatByteSize(savedSpace));
                if (reducedImgCount > 0) {
                    sb.append("," + saved);
                } else {
                    sb.append(saved);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Builds today's count summary text.
     */
    public static String buildTodayListSummary(Context ctx, long savedSpace, long reducedImgCount) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ctx.getString(R.string.today_list_count, reducedImgCount));
        stringBuffer.append(",");
        stringBuffer.append(ctx.getString(R.string.today_save_space, Util.formatByteSize(savedSpace)));
        return stringBuffer.toString();
    }

    // Reads from the shared calendar in the device's default zone, locked so a concurrent set
    // cannot change the fields between setting and reading.
    public static long getYear(long timestamp) {
        synchronized (calendar) {
            calendar.setTimeInMillis(timestamp);
            return calendar.get(Calendar.YEAR);
        }
    }

    public static long getMonth(long timestamp) {
        synchronized (calendar) {
            calendar.setTimeInMillis(timestamp);
            // Calendar months are zero-based, so 1 is added to give 1 to 12.
            return calendar.get(Calendar.MONTH)+1;
        }
    }

    public static long getDayOfMonth(long timestamp) {
        synchronized (calendar) {
            calendar.setTimeInMillis(timestamp);
            return calendar.get(Calendar.DAY_OF_MONTH);
        }
    }

    /* 格式化显示可节省控件 */
    public static String formatSavedSpace(long size) {
        // Shows four fifths of the given size, so 1000 bytes is shown as "800B".
        size = size *4 / 5;
        return formatByteSize(size);
    }

    // Picks the largest unit up to GB, then uses fewer decimals for larger numbers: at least 100
    // has none, at least 10 has one, and smaller values have two. 1536 gives "1.50KB", 153600
    // gives "150KB" and 15728640 gives "15.0MB". Bytes are always whole, as in "512B".
    public static String formatByteSize(long size) {
        double result = size;
        String unit = null;
        if (size >= 1024 * 1024 * 1024) {
            // The integer divisions truncate to whole MB before the final division, so fractions
            // below 1 MB are dropped from a GB value.
            result = size / 1024 / 1024 / 1024.0;
            unit = "GB";
        } else if (size >= 1024 * 1024) {
            result = size / 1024 / 1024.0;
            unit = "MB";
        } else if (size >= 1024) {
            result = size / 1024.0;
            unit = "KB";
        } else {
            unit = "B";
            return String.format("%d" + unit, size);
        }

        if (result >= 100) {
            return String.format("%d" + unit, (int)result);
        } else if (result >= 10) {
            return String.format("%.1f" + unit, result);
        } else {
            return String.format("%.2f" + unit, result);
        }
    }

    // The size and count are written together in one commit so getLocalCanSaveSize and
    // getLocalCanSaveCount stay in step. Every preference helper below uses the same file,
    // AppConfig.SHARED_PREF_NAME, and commit, which writes synchronously and blocks the caller
    // until the write finishes.
    public static void saveLocalCanSaveInfo(long savedSize, int count){
        Context ctx = GlobalManager.getApplication();
        SharedPreferences pref = ctx.getSharedPreferences(
                AppConfig.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("LOCAL_CAN_SAVE_SIZE", savedSize);
        editor.putInt("LOCAL_CAN_SAVE_COUNT",count);
        editor.commit();
    }

    public static long getSaveRoomSize() {
        Context ctx = GlobalManager.getApplication();
        SharedPreferences pref = ctx.getSharedPreferences(
                AppConfig.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return pref.getLong("PARAM_SAVE_ROOM_SIZE", 0);
    }

    public static void setSaveRoomSize(long size){
        Context ctx = GlobalManager.getApplication();
        SharedPreferences pref = ctx.getSharedPreferences(
                AppConfig.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("PARAM_SAVE_ROOM_SIZE", size);
        editor.commit();
    }

    public static Long getLocalCanSaveSize() {
        Context ctx = GlobalManager.getApplication();
        SharedPreferences pref = ctx.getSharedPreferences(
                AppConfig.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return pref.getLong("LOCAL_CAN_SAVE_SIZE", 0L);
    }

    // Defaults to true, so before the user changes the setting, backups wait for Wi-Fi.
    public static boolean isAutoBackupOnlyWifi() {
        Context ctx = GlobalManager.getApplication();
        SharedPreferences pref = ctx.getSharedPreferences(
                AppConfig.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean("auto_backup_only_wifi", true);
    }

    public static void setAutoBackupOnlyWifi(boolean onlyWifi) {
        Context ctx = GlobalManager.getApplication();
        SharedPreferences pref = ctx.getSharedPreferences(
                AppConfig.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("auto_backup_only_wifi", onlyWifi);
        editor.commit();
    }

    public static boolean isAutoCompress() {
        Context ctx = GlobalManager.getApplication();
        SharedPreferences pref = ctx.getSharedPreferences(
                AppConfig.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean("auto-compress", false);
    }

    /**
     * Whether uploads send a tagged (NID:SIZE:) compressed copy of each photo (HashStep): so when
     * the user has auto-compress on, as the photo is compressed locally after it is uploaded.
     */
    public static boolean shouldTagPhotos() {
        return isAutoCompress();
    }

    /**
     * Starts a task of the given type on the cloud's files (Node.TYPE_RESTORE: a restore): the
     * root folder's children are fetched from the server into the node table, then callback.encode
     * runs on the UI thread; a failure reaches callback.transform instead.
     */
    public static void createTask(GlobalManager manager, String type, final Transformer callback) {
        // The root's children are loaded through the sync service with both boolean flags set, and
        // the anonymous Mapper only forwards them. A loaded list goes to callback.encode and an
        // error to callback.transform, each returning that call's result. The type argument is not
        // passed on.
        manager.getSyncService().loadChildren(new Mapper() {
            @Override
            public Object encode(Object children) {
                return callback.encode(children);
            }

            @Override
            public Object decode(Object error) {
                return callback.transform(error);
            }
        }, Node.ROOT, true, true);
    }

    /** The extra value FileApi.addPhotoFile takes with a photo (its uploadNid): the nid Upload.uploadFile gave the file. */
    public static String buildExtraParams(DetailedTransferBean task) {
        return task.nid;
    }

    public static void setAutoCompress(boolean compress) {
        Context ctx = GlobalManager.getApplication();
        SharedPreferences pref = ctx.getSharedPreferences(
                AppConfig.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("auto-compress", compress);
        editor.commit();
    }

    public static int getLocalCanSaveCount(){
        Context ctx = GlobalManager.getApplication();
        SharedPreferences pref = ctx.getSharedPreferences(
                AppConfig.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return pref.getInt("LOCAL_CAN_SAVE_COUNT", 0);
    }

    public static Long getLocalNeedShowSize() {
        Context ctx = GlobalManager.getApplication();
        SharedPreferences pref = ctx.getSharedPreferences(AppConfig.SHARED_PREF_NAME,
                Context.MODE_PRIVATE);
        // Defaults to 500 MiB, 524288000 bytes; the trailing l keeps the product in long.
        return pref.getLong("LOCAL_NEED_SHOW_SIZE", 500 * 1024 * 1024l);
    }

    public static void setLocalNeedShowSize(long size) {
        Context ctx = GlobalManager.getApplication();
        SharedPreferences pref = ctx.getSharedPreferences(AppConfig.SHARED_PREF_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("LOCAL_NEED_SHOW_SIZE", size);
        editor.commit();
    }

    public static void setCompressPhotoPath(String path) {
        Context ctx = GlobalManager.getApplication();
        SharedPreferences pref = ctx.getSharedPreferences(AppConfig.SHARED_PREF_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("COMPRESS_PHOTO_PATH", path);
        editor.commit();
    }

    public static String getCompressPhotoPath() {
        Context ctx = GlobalManager.getApplication();
        SharedPreferences pref = ctx.getSharedPreferences(AppConfig.SHARED_PREF_NAME,
                Context.MODE_PRIVATE);
        return pref.getString("COMPRESS_PHOTO_PATH", "");
    }

    public static Boolean getBooleanPref(String key) {
        Context ctx = GlobalManager.getApplication();
        SharedPreferences pref = ctx.getSharedPreferences(AppConfig.SHARED_PREF_NAME,
                Context.MODE_PRIVATE);
        return pref.getBoolean(key, false);
    }

    public static void setBooleanPref(String key, boolean value) {
        Context ctx = GlobalManager.getApplication();
        SharedPreferences pref = ctx.getSharedPreferences(AppConfig.SHARED_PREF_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static Boolean isDrawerNeedShow(){
        Context ctx = GlobalManager.getApplication();
        SharedPreferences pref = ctx.getSharedPreferences(AppConfig.SHARED_PREF_NAME,
                Context.MODE_PRIVATE);
        return pref.getBoolean("DRAWER_NEED_SHOW", false);
    }

    public static void setDrawerNeedShow(boolean show){
        Context ctx = GlobalManager.getApplication();
        SharedPreferences pref = ctx.getSharedPreferences(AppConfig.SHARED_PREF_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("DRAWER_NEED_SHOW",show);
        editor.commit();
    }

    public static String getBackupBucketIds() {
        Context ctx = GlobalManager.getApplication();
        SharedPreferences pref = ctx.getSharedPreferences(
                AppConfig.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return pref.getString("BACKUP_BUCKET_IDS", "");
    }

    public static void setBackupBucketIds(String bucketIds) {
        Context ctx = GlobalManager.getApplication();
        SharedPreferences pref = ctx.getSharedPreferences(
                AppConfig.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("BACKUP_BUCKET_IDS", bucketIds);
        editor.commit();
    }

    public static boolean isShowHideAlbums() {
        Context ctx = GlobalManager.getApplication();
        SharedPreferences pref = ctx.getSharedPreferences(
                AppConfig.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean("show_hide_albums", false);
    }

    public static void setShowHideAlbums(boolean showHideAlbums) {
        Context ctx = GlobalManager.getApplication();
        SharedPreferences pref = ctx.getSharedPreferences(
                AppConfig.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("show_hide_albums", showHideAlbums);
        editor.commit();
    }

    public static String getHideAlbumPaths() {
        Context ctx = GlobalManager.getApplication();
        SharedPreferences pref = ctx.getSharedPreferences(
                AppConfig.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return pref.getString("HIDE_ALBUM_PATHS", "");
    }

    public static void setHideAlbumPaths(String paths) {
        Context ctx = GlobalManager.getApplication();
        SharedPreferences pref = ctx.getSharedPreferences(
                AppConfig.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editer = pref.edit();
        editer.putString("HIDE_ALBUM_PATHS", paths);
        editer.commit();
    }

    // Splits the stored comma-separated paths into map keys, each mapped to true; StringTokenizer
    // skips empty tokens, so "a,,b" gives the keys a and b.
    public final static HashMap<String, Boolean> getHideAlbumPathMap() {
        String paths = getHideAlbumPaths();
        HashMap<String, Boolean> pathMap = new HashMap<String, Boolean>();
        if (!TextUtils.isEmpty(paths)) {
            StringTokenizer st = new StringTokenizer(paths, ",");
            while (st.hasMoreTokens()) {
                pathMap.put(st.nextToken(), true);
            }
        }
        return pathMap;
    }

    // Same comma splitting as getHideAlbumPathMap, but an empty setting gives null rather than an
    // empty list, so callers must check for null.
    public final static ArrayList<String> getBackupBucketIdList() {
        String sBucketIds = getBackupBucketIds();
        ArrayList<String> bucketIds = null;
        if (!TextUtils.isEmpty(sBucketIds)) {
            StringTokenizer st = new StringTokenizer(sBucketIds, ",");
            bucketIds = new ArrayList<String>();
            while (st.hasMoreTokens()) {
                bucketIds.add(st.nextToken());
            }
        }
        return bucketIds;
    }

    // Returns true when the intent's extras can be read. If reading throws, the private mExtras
    // field is set to null through reflection and the read is retried; a successful retry returns
    // true, with the extras gone. Otherwise the original error is logged and false is returned; a
    // null intent gives false.
    public static boolean safeGetExtras(Intent intent) {
        boolean res = false;
        if (null != intent) {
            try {
                intent.getExtras();
                res = true;
            } catch (Throwable ex) {
                Field[] fields = Intent.class.getDeclaredFields();
                for (Field field : fields) {
                    if ("mExtras".equals(field.getName())) {
                        field.setAccessible(true);
                        try {
                            field.set(intent, null);
                            intent.getExtras();
                            return true;
                        } catch (Throwable ex1) {
                        }
                        break;
                    }
                }
                Logger.error("checkIntent", "", ex);
            }
        }
        return res;
    }

    // Wi-Fi always qualifies; cellular qualifies only when the Wi-Fi-only backup setting is off.
    public static boolean isNetworkAvailableForBackup(Context context){
        return NetworkMonitor.isWifi(context)
                || (NetworkMonitor.isCellular(context) && !isAutoBackupOnlyWifi());
    }

    // Clears the intent's private mExtras field through reflection, but only for intents with a
    // non-empty action. Returns true once the field was cleared, and false when there is no
    // action, the field is missing or the reflection fails.
    private static boolean clearIntentExtras(Intent intent) {
        boolean flag = false;
        if (intent != null) {
            try {
                if (TextUtils.isEmpty(intent.getAction())) {
                    return false;
                }
                for (Field field : Intent.class.getDeclaredFields()) {
                    if (!"mExtras".equals(field.getName())) {
						continue;
					}
					field.setAccessible(true);
					field.set(intent, null);
					flag = true;
					break;

                }
            } catch (Exception ex) {
                flag = false;
            }
        }
        return flag;
    }
}
