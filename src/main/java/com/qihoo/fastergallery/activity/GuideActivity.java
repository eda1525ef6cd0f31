/*
 * Shows a two-page introduction in a ViewPager whose window fills the screen width, uses the
 * configured screen height and sits at the bottom. initPager builds the page views and the dot
 * indicators, then attaches the adapter and a page-change listener. Each page wires its own skip
 * and action buttons: the second page's button starts the auto-backup request, and the first
 * page's button goes through handleStartClick. The back key is ignored, so the guide can only be
 * closed from these buttons.
 */
package com.qihoo.fastergallery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.DeviceUtil;
import com.qihoo.yunpan.core.util.Util;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {
    private List<View> pageViews;
    LinearLayout dotsLayout;

    public static void launch(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.guide);

        // The window attributes are changed after setContentView and then written back with
        // setAttributes so that they take effect.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = AppConfig.screenHeight;

        Window window = getWindow();
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        
        initPager();

        // Stores true under the app's version name as the preference key.
        Util.setBooleanPref(DeviceUtil.getVersionName(this), true);
    }

    private void enableAutoBackup() {
        // Queues the total-photos-size request and hands GuideNotificationMapper the result.
        GlobalManager.getInstance().getContactsBackup().queueTotalPhotosSize(false, true, new GuideNotificationMapper(this));
    }

    private void initPager() {
        dotsLayout = (LinearLayout) findViewById(R.id.dotsLayout);
        ImageView startImageView = (ImageView) findViewById(R.id.imageView);
        ViewPager pager = (ViewPager) findViewById(R.id.viewPager);
        initPages();
        pager.setAdapter(new GuidePagerAdapter(this, pageViews));
        pager.setOnPageChangeListener(new GuidePageChangeListener(this, startImageView));
    }

    private void initPages() {
        pageViews = new ArrayList<View>();
        // Parallel arrays: strings is indexed by the length of images, so both must have the same
        // length.
        int[] images = new int[] { R.drawable.guide_01, R.drawable.guide_02 };
        int[] strings = new int[] { R.string.fs_guide_page01_prompt01, R.string.fs_guide_page02_prompt01 };
        for (int i = 0; i < images.length; i++) {
            pageViews.add(createPageView(images[i], strings[i], i));
        }
        addDots(images.length);
    }

    private void addDots(int total) {
        for (int i = 0; i < total; i++) {
            dotsLayout.addView(createDotView());
        }
        // Marks the first dot as selected. This needs total to be at least 1, or getChildAt(0)
        // returns null.
        dotsLayout.getChildAt(0).setSelected(true);
    }

    private View createDotView() {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        return inflater.inflate(R.layout.guide_dot, null);
    }

    private View createPageView(int imageId, int titleId, int index) {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View page = inflater.inflate(R.layout.guide_page, null);
        ImageView imageView = (ImageView) page.findViewById(R.id.imageView);
        imageView.setBackgroundResource(imageId);
        TextView titleTextView = (TextView) page.findViewById(R.id.textView01);
        titleTextView.setText(titleId);
        TextView prompt01TextView = (TextView) page.findViewById(R.id.textView02);
        TextView prompt02TextView = (TextView) page.findViewById(R.id.textView03);
        page.findViewById(R.id.btnJump).setOnClickListener(new GuideSkipClickListener(this));
        Button openButton = (Button) page.findViewById(R.id.button);
        // Only the page at index 1, the second and last, gets the enable-backup action. Every
        // other page gets the start action and the highlighted text.
        if (index == 1) {
            prompt01TextView.setText(R.string.fs_guide_page02_prompt02);
            prompt02TextView.setText(R.string.fs_guide_page02_prompt03);
            openButton.setText(R.string.open_autobackup);
            openButton.setOnClickListener(new GuideEnableBackupClickListener(this));
        } else {
            // The font tag is passed through Html.fromHtml so that only the "80%" part of the
            // string is coloured.
            prompt01TextView.setText(Html.fromHtml(getString(R.string.fs_guide_page01_prompt02, "<font color=#34d68c>80%</font>")));
            prompt02TextView.setText(R.string.fs_guide_page01_prompt03);
            openButton.setText(R.string.fs_setting_backup_open);
            openButton.setOnClickListener(new GuideStartClickListener(this));
        }
        return page;
    }

    /**
     * Leaving this empty blocks the back key, so the guide is closed only by its buttons.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽back事件
        return;
    }

    /**
     * finish only schedules the activity to close, so the auto-backup request after it is still
     * queued.
     */
    final void handleStartClick() {
        finish();
        enableAutoBackup();
    }
}
