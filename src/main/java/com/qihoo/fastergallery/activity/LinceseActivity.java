/*
 * Shows the license as an HTML page bundled in the app's assets, inside a WebView under the same
 * action bar setup used by the other settings screens.
 */
package com.qihoo.fastergallery.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.webkit.WebView;

import com.android.fastergallery.ui.GalleryPanelHost;
import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.phone.activity.ActivityBase;

public class LinceseActivity extends ActivityBase{
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = new GalleryPanelHost(this, getActionBar());
        actionBar.setHomeButtonEnabled(true);//设置显示logo
        actionBar.setDisplayHomeAsUpEnabled(true);//设置显示返回键
        actionBar.setDisplayShowTitleEnabled(true);
        setContentView(R.layout.lincese_show);
        actionBar.setTitle(R.string.fs_setting_user_lincese);
        loadLicense();
    }

    private void loadLicense(){
        webView = (WebView) findViewById(R.id.linceview);
        webView.loadUrl("file:///android_asset/xiangcelicense.htm");

    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
