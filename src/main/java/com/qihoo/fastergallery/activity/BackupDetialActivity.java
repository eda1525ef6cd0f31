/*
 * Shows the user's backup records by swapping one of three layouts (loading, empty or list) into a
 * single FrameLayout root. onCreate sets up the action bar and builds all three layouts, starting
 * on the loading one. Each onResume queues a daily-record load on the contacts-backup manager,
 * passing eventListener, a DetailListCallback that holds this activity. switchState is the one
 * place that changes the visible layout, and it keeps the spinner animation in step with it. The
 * date helpers compare a 1-based month with the device's current calendar.
 */
package com.qihoo.fastergallery.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.fastergallery.ui.GalleryPanelHost;
import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.codes.MessageCodes;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.Mapper;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * 备份记录界面
 * 
 * @ClassName: BackupDetialActivity
 */
public class BackupDetialActivity extends ActivityBase implements AbsListView.OnScrollListener {
    private final int requestCode = 1001; // 某个 请求码
    private long lastLoadTime = 0;
    private int pageSize = 10;
    private ActionBar actionBar;
    /** 备份图片页面记录加载布局 */
    private View loadingLayout;
    /** 无备份记录布局 */
    private View noRecordLayout;
    /** 备份记录显示布局 */
    private View listLayout;
    /** 加载记录时的动态加载img */
    private ImageView loadingImage;
    private boolean loading = false;
    private ListView listView;
    DetailListAdapter adapter;
    TextView noRecordText;
    private FrameLayout rootView;
    /**
     * Which layout is showing; it is null until the first switchState, so the initial switch to
     * DetialLoad is never skipped.
     */
    private DetailState state;
    private Animation loadingAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = new GalleryPanelHost(this, this.getActionBar());
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        setContentView(R.layout.backup_detial_show);
        actionBar.setTitle(R.string.fs_detial_title);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Queued on every resume, so the records reload each time the screen comes back to the
        // front.
        GlobalManager.getInstance().getContactsBackup().queueLoadUserDaily(eventListener);
        // The same event code, 3010, goes both to the internal dispatcher and to Umeng analytics.
        MessageCodes.dispatchCode(3010);
        MobclickAgent.onEvent(this, String.valueOf(3010));
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back always opens BackupActivity with a top/bottom slide before this activity finishes,
        // instead of only popping the stack.
        Intent intent = new Intent(this, BackupActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.pl_slide_in_from_top, R.anim.pl_slide_out_to_bottom);
        super.onBackPressed();
    }

    /**
     * Field initializers run before onCreate, so both objects exist before onResume first uses
     * eventListener.
     */
    Mapper eventListener = new DetailListCallback(this);

    Handler handler = new DetailMessageHandler(this);

    private void initViews() {
        rootView = (FrameLayout) findViewById(R.id.rootview);
        // Inflated with no parent so that switchState can attach and detach each layout under
        // rootView.
        loadingLayout = LayoutInflater.from(this).inflate(R.layout.backup_detial_load, null);
        listLayout = LayoutInflater.from(this).inflate(R.layout.backup_detial_list, null);
        noRecordLayout = LayoutInflater.from(this).inflate(R.layout.backup_detial_norecord, null);
        listView = (ListView) listLayout.findViewById(R.id.detiallist);
        noRecordText = (TextView) noRecordLayout.findViewById(R.id.bakupdetialno);
        loadingImage = (ImageView) loadingLayout.findViewById(R.id.load_image);
        adapter = new DetailListAdapter(BackupDetialActivity.this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.qihoo_accounts_logining_rotate);
        // A linear interpolator keeps the rotation at an even speed with no easing between turns.
        loadingAnimation.setInterpolator(new LinearInterpolator());
        switchState(DetailState.DetialLoad);// 默认为读取状态
    }

    void switchState(DetailState state) {
        // Asking for the current state does nothing, so the layout is not re-added and the spinner
        // is not restarted.
        if (this.state == state) { return; }
        if (state == DetailState.DetialLoad) {
            if (loadingAnimation != null) {
                loadingImage.startAnimation(loadingAnimation);
            }
            // A view can have only one parent and exactly one layout should show, so the root is
            // emptied first.
            rootView.removeAllViews();
            rootView.addView(loadingLayout);
            this.state = DetailState.DetialLoad;
        } else if (state == DetailState.DetialList) {
            // The spinner is stopped because the loading layout is being detached.
            loadingImage.clearAnimation();
            rootView.removeAllViews();
            rootView.addView(listLayout);
            this.state = DetailState.DetialList;

        } else if (state == DetailState.DetialNoRecord) {
            loadingImage.clearAnimation();
            rootView.removeAllViews();
            rootView.addView(noRecordLayout);
            this.state = DetailState.DetialNoRecord;
        }

    }

    /**
     * 像素转换
     */
    public int dpToPx(float size) {
        // Scales by densityDpi / 160; for example densityDpi 480 and size 10 give 3.0 * 10 = 30
        // px, and the int cast drops any fraction.
        return (int) (getResources().getDisplayMetrics().densityDpi / 160.0F * size);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

    /**
     * The month argument is 1 to 12, so for a day in March the caller passes 3 while
     * Calendar.MONTH reads 2.
     */
    boolean isToday(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        int tYear = calendar.get(Calendar.YEAR);
        int tMonth = calendar.get(Calendar.MONTH) + 1;
        int tDay = calendar.get(Calendar.DAY_OF_MONTH);

        return (tYear == year && tMonth == month && tDay == day);
    }

    final boolean isYesterday(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_YEAR carries across months and years, so on the first day of a year
        // this gives the last day of the previous year.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        int tYear = calendar.get(Calendar.YEAR);
        // java月份从0~11
        int tMonth = calendar.get(Calendar.MONTH) + 1;
        int tDay = calendar.get(Calendar.DAY_OF_MONTH);
        return (tYear == year && tMonth == month && tDay == day);
    }
}
