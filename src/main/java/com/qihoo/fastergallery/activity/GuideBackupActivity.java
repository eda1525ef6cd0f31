/*
 * Backup guide screen that estimates how much space backup could free and lets the user start
 * backup. onCreate subscribes to four backup message codes and starts a photo scan, and onMessage
 * fills the count and size texts as results arrive. The first scan result also builds a
 * compression preview dialog, once. That dialog loads the original photo, compresses it in the
 * background and wires touch and seek bar listeners. Those listeners change the scale and offset
 * fields that updateCompressPreview reads. Starting backup turns auto compress on, queues an
 * upload check, opens BackupActivity with progress shown and closes this screen, and onDestroy
 * unsubscribes and recycles the preview bitmaps.
 */
package com.qihoo.fastergallery.activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.fastergallery.ui.GalleryPanelHost;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.codes.MessageCodes;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.MessageListener;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.phone.RegAndLoginActivity;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.dialog.DialogFactory;
import com.qihoo.yunpan.ui.ImageDisplayUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 备份向导页
 */
public class GuideBackupActivity extends ActivityBase implements View.OnClickListener, MessageListener {
    private TextView totalFreeSizeText;
    private TextView saveTextView;
    private TextView saveCountView;
    private LinearLayout compressLayout;
    /**
     * Scaled output drawn by updateCompressPreview; each call replaces them with new bitmaps, and
     * onDestroy recycles whichever were made last.
     */
    private Bitmap originResultBitmap;
    private Bitmap compressResultBitmap;
    private ImageView imageOrigin;
    ImageView imageCompress;
    private TextView preSizeText;
    private TextView laterSizeText;
    /**
     * Built once by showCompressDialog when the first scan result arrives; until then tapping the
     * compress row does nothing.
     */
    Dialog compressDialog;
    /** Set once the photos the first scan recorded have been counted by a second one. */
    private boolean recounted;

    /**
     * Sources for the two preview panes, which this class only reads and recycles; while one is
     * null updateCompressPreview skips its pane.
     */
    Bitmap originBitmap;
    Bitmap compressSourceBitmap;

    /**
     * Touch tracking for the preview; updateCompressPreview adds touchOffset and moveOffset on
     * each axis and shifts both panes by that same amount.
     */
    float touchDownX = 0f;
    float touchDownY = 0f;
    float lastTouchX = 0f;
    float lastTouchY = 0f;
    float moveOffsetX = 0f;
    float moveOffsetY = 0f;

    float touchOffsetX = 0f;
    float touchOffsetY = 0f;

    /**
     * Zoom in tenths: updateCompressPreview raises any value below 10 to 10 and scales by
     * scalePercent × 0.1, so the default 12 draws at 1.2× and nothing is drawn below 1×.
     */
    int scalePercent = 12;

    public static void launch(Context context) {
        Intent i = new Intent(context, GuideBackupActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = new GalleryPanelHost(this, getActionBar());
        actionBar.setHomeButtonEnabled(true);// 设置显示logo
        actionBar.setDisplayHomeAsUpEnabled(true);// 设置显示返回键
        actionBar.setDisplayShowTitleEnabled(true);
        setContentView(R.layout.guide_backup);
        actionBar.setTitle(R.string.fs_backup_title);
        // Registers for exactly the codes onMessage handles; onDestroy removes this subscription.
        GlobalManager.getInstance().getContactsBackup().subscribeTypes(this,
                327680001,
                327680015,
                327680033,
                327680027);

        // Starts the photo scan whose result comes back as code 327680001.
        GlobalManager.getInstance().getContactsBackup().queueTotalPhotosSize(false, true, null);

        saveTextView = (TextView) findViewById(R.id.save_txv);
        saveCountView = (TextView) findViewById(R.id.save_count);
        totalFreeSizeText = (TextView) findViewById(R.id.total_free_size_txv);
        findViewById(R.id.btn_backup_start).setOnClickListener(this);
        compressLayout = (LinearLayout) findViewById(R.id.compressLayout);
        compressLayout.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalManager.getInstance().getContactsBackup().unsubscribe(this);
        // A bitmap that was never created is still null and is skipped.
        if (originBitmap != null) {
            originBitmap.recycle();
        }
        if (compressSourceBitmap != null) {
            compressSourceBitmap.recycle();
        }
        if (originResultBitmap != null) {
            originResultBitmap.recycle();
        }
        if (compressResultBitmap != null) {
            compressResultBitmap.recycle();
        }
    }

    @Override
    protected void onResume() {
        // Hides the compress row when nothing can be saved locally; onMessage shows it again once
        // a scan counts photos.
        if (Util.getLocalCanSaveSize() == 0) {
            Util.setVisibilityIfChanged(compressLayout, View.GONE);
        } else {
            Util.setVisibilityIfChanged(compressLayout, View.VISIBLE);
        }
        // Refreshes the save-size estimate, which comes back as code 327680027, on every return to
        // this screen.
        GlobalManager.getInstance().getContactsBackup().queueLoadUserAllSaveSize();
        MessageCodes.dispatchCode(3001);
        MobclickAgent.onEvent(this, String.valueOf(3001));
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_backup_start:
                // Clears the backup notification and turns auto compress on before the upload
                // check is queued, so the backup started here runs with compression.
                Util.cancelBackupNotification(this);
                Util.setAutoCompress(true);
                GlobalManager.getInstance().getContactsBackup().queueCheckUpload(true, true);
                BackupActivity.launchShowingProgress(this, true);
                finish();
                break;
            case R.id.compressLayout:
                // Null until the first scan result has built the dialog, so early taps are
                // ignored.
                if (compressDialog != null) {
                    MobclickAgent.onEvent(this, String.valueOf(3012));
                    compressDialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns a byte count into a whole-number string: bytes / 9 / 1024 / 1024 × 8, rounded by
     * FileUtils.roundValue and printed with no decimals. Example: 9437184 bytes / 9 = 1048576, /
     * 1024 / 1024 = 1, × 8 = 8, giving "8".
     */
    private String formatSize(long size) {
        DecimalFormat decimalFormat = new DecimalFormat("##0");
        String p = decimalFormat.format(FileUtils.roundValue(size / 9.0 / 1024.0 / 1024.0 * 8.0));
        return p;
    }

    /**
     * Returns true for the four subscribed codes and null for any other code.
     */
    @Override
    public Object onMessage(int code, Object... params) {
        if (code == 327680001) {
            showCompressDialog();
            // The scan stored what can be saved before sending this: the estimate (327680027) is read again.
            GlobalManager.getInstance().getContactsBackup().queueLoadUserAllSaveSize();
            // A zero count blanks the text instead of showing 0.
            int count = (Integer) params[2];
            if (count == 0) {
                saveCountView.setText("");
                // The scan counts only photos already recorded; the ones it saw first it records
                // (params[1]), so one more pass counts them.
                if (!recounted && !((ArrayList<?>) params[1]).isEmpty()) {
                    recounted = true;
                    GlobalManager.getInstance().getContactsBackup().queueTotalPhotosSize(false, true, null);
                }
            } else {
                // Puts the count, coloured green, into the localized sentence.
                saveCountView.setText(Html.fromHtml(getString(R.string.fs_backup_guid_count,
                        "<font color=#34d68c>" + count + "</font>")));
                Util.setVisibilityIfChanged(compressLayout, View.VISIBLE); // as onResume shows it once something can be saved
            }
            return true;
        }

        if (code == 327680015) {
            finish();
            return true;
        }

        // laterSizeText exists only after showCompressDialog has run, which the first 327680001
        // message does.
        if (code == 327680033) {
            String usedSize = (String) params[0];
            laterSizeText.setText(usedSize);
            return true;
        }

        // Picks which size to show: the locally stored can-save size wins when it formats to
        // non-zero, otherwise the estimate in params[0] is used. Example: local 0 and estimate
        // 9437184 bytes gives "8" with the total-size label; both 0 gives "0" with the save-phone
        // label.
        if (code == 327680027) {
            long localCanSave = (Long) params[0];
            String localFreeSize = formatSize(Util.getLocalCanSaveSize());
            if (Integer.valueOf(localFreeSize).intValue() == 0) {
                String freeSize = formatSize(localCanSave);
                if (Integer.valueOf(freeSize).intValue() == 0) {
                    saveTextView.setText(R.string.fs_backup_guid_savephone);
                } else {
                    saveTextView.setText(R.string.fs_backup_total_size);
                }
                totalFreeSizeText.setText(freeSize);
            } else {
                saveTextView.setText(R.string.fs_backup_guid_savephone);
                totalFreeSizeText.setText(localFreeSize);
            }
            return true;
        }

        return null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 is handled; it starts a login with the last user.
        switch (requestCode) {
            // 注册返回
            case 1000:
                Logger.debug("test1", "GuideBackupActivity MainProxyActivity.RES_GO_REGISTER enter");
                RegAndLoginActivity.startLoginWithLastUser(this, this, true);
                break;
        }
    }

    private void showCompressDialog() {

        // Everything below runs once, because the built dialog is kept and later calls skip this
        // block.
        if (compressDialog == null) {
            String path = Util.getCompressPhotoPath();
            // Evicts the photo from the image loader's memory cache so the original pane is
            // decoded from the file again.
            MemoryCacheUtils.removeFromCache(Uri.fromFile(new File(path)).toString(), ImageLoader.getInstance().getMemoryCache());

            // Removes a leftover compress_cache entry in the app cache directory before a new
            // compression starts.
            File tmpPath = new File(GlobalManager.getInstance().getState().cacheDir, "compress_cache");
            if (tmpPath.exists())
                tmpPath.delete();
            compressDialog = new Dialog(this, R.style.compressDialog);
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_compress, null);
            preSizeText = (TextView) contentView.findViewById(R.id.preSizeText);

            Logger.debug("test1", "src path = " + path);

            // The original size text comes from the file's comment when Util.isNidComment accepts
            // it, otherwise from the file length.
            if (Util.isNidComment(path)) {
                preSizeText.setText(Util.getSizeFromComment(path));
            } else {
                preSizeText.setText(FileUtils.formatFileSize(new File(path).length()));
            }

            laterSizeText = (TextView) contentView.findViewById(R.id.laterSizeText);
            imageOrigin = (ImageView) contentView.findViewById(R.id.imageOrigin);
            ImageDisplayUtil.displayFileUriWithListener(imageOrigin, path, new GuideBackupImageListener(this));

            imageCompress = (ImageView) contentView.findViewById(R.id.imageCompress);

            GuideBackupTouchListener touchListener = new GuideBackupTouchListener(this);
            imageOrigin.setOnTouchListener(touchListener);
            imageCompress.setOnTouchListener(touchListener);
            // Compresses the photo in the background; the arguments are the path and the setting
            // "50", both as strings.
            new CompressImageTask(this).execute(new String[] { path, "50" });

            SeekBar seekBar = (SeekBar) contentView.findViewById(R.id.seekBar);
            seekBar.setOnSeekBarChangeListener(new CompressSeekBarListener(this));

            contentView.findViewById(R.id.btnClose).setOnClickListener(new GuideBackupCloseClickListener(this));

            compressDialog.setContentView(contentView);
            // Tapping outside the dialog closes it; it is kept and shown again from the compress
            // row.
            compressDialog.setCanceledOnTouchOutside(true);

            //定义Dialog布局和参数
            DialogFactory.applyBottomLayout(compressDialog);
        }
    }

    /**
     * Redraws both panes with one scale and one offset so they stay aligned. Each pane gets a new
     * bitmap the size of its source, drawn scaled about the source's centre and then shifted by
     * touchOffset plus moveOffset. Example: scalePercent 15 with both offsets 0 draws the source
     * at 1.5× about its centre. Being synchronized, calls on this activity run one at a time.
     */
    final synchronized void updateCompressPreview() {
        if (scalePercent < 10) {
            scalePercent = 10;
        }

        Paint paint = new Paint();
        paint.setStrokeWidth(5);
        if (originBitmap != null) {
            originResultBitmap = Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(), originBitmap.getConfig());
            Canvas originCanvas = new Canvas(originResultBitmap);
            Matrix leftMatrix = new Matrix();
            leftMatrix.setScale(scalePercent * 0.1f, scalePercent * 0.1f, originBitmap.getWidth() / 2, originBitmap.getHeight() / 2);
            leftMatrix.postTranslate(touchOffsetX + moveOffsetX, touchOffsetY + moveOffsetY);
            originCanvas.drawBitmap(originBitmap, leftMatrix, paint);
            imageOrigin.setImageBitmap(originResultBitmap);
        }
        if (compressSourceBitmap != null) {
            compressResultBitmap = Bitmap.createBitmap(compressSourceBitmap.getWidth(), compressSourceBitmap.getHeight(), compressSourceBitmap.getConfig());
            Canvas compressCanvas = new Canvas(compressResultBitmap);
            Matrix rightMatrix = new Matrix();
            rightMatrix.setScale(scalePercent * 0.1f, scalePercent * 0.1f, compressSourceBitmap.getWidth() / 2, compressSourceBitmap.getHeight() / 2);
            rightMatrix.postTranslate(touchOffsetX + moveOffsetX, touchOffsetY + moveOffsetY);
            compressCanvas.drawBitmap(compressSourceBitmap, rightMatrix, paint);
            imageCompress.setImageBitmap(compressResultBitmap);
        }
    }
}
