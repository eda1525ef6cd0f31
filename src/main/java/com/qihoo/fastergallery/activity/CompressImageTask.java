/*
 * Re-encodes one photo as JPEG at a given quality in the background, then shows the result on the
 * guide backup screen. doInBackground passes the path and quality to compressImage, which decodes
 * the source, writes compress.jpg in the cache directory, copies EXIF comment data and posts the
 * new file size. Its returned File reaches onPostExecute, which loads it into the preview
 * ImageView through CompressImageListener.
 */
package com.qihoo.fastergallery.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.fastergallery.common.IoUtils;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.ParallelAsyncTask;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.ui.ImageDisplayUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class CompressImageTask extends ParallelAsyncTask {
	final GuideBackupActivity backupActivity;
	CompressImageTask(GuideBackupActivity act){
		this.backupActivity = act;
	}
	@Override
    protected Object doInBackground(Object... inputParams) {
        // The parameter array must really be a String[] holding the source path and then the
        // quality, or this cast throws ClassCastException.
        return compressImage((String[]) inputParams);
    }

    @Override
    protected void onPostExecute(Object result) {
        File compressedFile = (File) result;
        showImage(compressedFile);
    }

    protected File compressImage(String... params) {
        String pathName = String.valueOf(params[0]);
        String comPressRate = String.valueOf(params[1]);
        // Every run writes to the same cache file name, so each compression overwrites the
        // previous one.
        File compressedFile = new File(backupActivity.getCacheDir(), "compress.jpg");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        FileInputStream fis = null;
        Bitmap sourceBitmap = null;
        try {
            fis = new FileInputStream(new File(pathName));
            // Any decode failure is swallowed and leaves sourceBitmap null, which skips the
            // writing below; the File object is still returned.
            sourceBitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);
        } catch (Exception e) {

        } finally {
            IoUtils.closeSilently(fis);
        }

        if (sourceBitmap != null) {
            try {
                FileOutputStream stream = new FileOutputStream(compressedFile);
                // The quality from params[1] is the JPEG quality from 0 to 100, e.g. "80". A
                // non-numeric string throws NumberFormatException, which the IOException catch
                // does not handle.
                sourceBitmap.compress(Bitmap.CompressFormat.JPEG, Integer.valueOf(comPressRate), stream);
                stream.close();
                // The stream is closed before this check, so the size read below covers the fully
                // written file.
                if (compressedFile.exists()) {
                    double[] growPercent = new double[2];
					
                    Util.writeExifComment(new File(pathName), compressedFile, "NID:", growPercent);

                    // Posts the human-readable size of the compressed file to the contacts-backup
                    // manager under code 327680033.
                    GlobalManager.getInstance().getContactsBackup().post(327680033, new Object[]{FileUtils.formatFileSize(compressedFile.length())});
                }
            } catch (IOException e) {

            } finally {
                // Recycling after compress frees the full-size decoded pixels, so the bitmap must
                // not be used after this point.
                if (sourceBitmap != null)
                    sourceBitmap.recycle();
            }
        }
        return compressedFile;
    }

    protected void showImage(File compressedFile) {
        // Display depends only on the file existing on disk, not on this run having written it.
        if (compressedFile.exists()) {
            ImageDisplayUtil.displayFileUriWithListener(backupActivity.imageCompress, compressedFile.getAbsolutePath()
                    , new CompressImageListener(this));
        }
    }
}
