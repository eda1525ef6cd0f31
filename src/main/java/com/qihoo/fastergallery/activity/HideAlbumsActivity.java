/*
 * Lists the albums the user has hidden. onCreate copies the keys of Util.getHideAlbumPathMap into
 * hiddenAlbums, attaches a HideAlbumsAdapter to the list, and then shows either the list or the
 * empty text depending on whether any key was found. The list is filled only on creation, so
 * changes made elsewhere appear when the screen is opened again.
 */
package com.qihoo.fastergallery.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.fastergallery.ui.GalleryPanelHost;
import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.phone.activity.ActivityBase;

import java.util.ArrayList;

/**
 * 已隐藏的相册列表
 */
public class HideAlbumsActivity extends ActivityBase {
    ArrayList<String> hiddenAlbums = new ArrayList<String>();
    HideAlbumsAdapter adapter;
    ListView listView;
    TextView emptyView;

    public static void launch(Context context){
        Intent i = new Intent(context, HideAlbumsActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = new GalleryPanelHost(this, getActionBar());
        actionBar.setHomeButtonEnabled(true);//设置显示logo
        actionBar.setDisplayHomeAsUpEnabled(true);//设置显示返回键
        actionBar.setDisplayShowTitleEnabled(true);
        setContentView(R.layout.hide_albums);
        actionBar.setTitle(R.string.fs_setting_hide_albums_list);

        // Only the keys, the album paths, are listed; rows follow the map's key order.
        for (String albumPath : Util.getHideAlbumPathMap().keySet()) {
            hiddenAlbums.add(albumPath);
        }
        listView = (ListView)findViewById(R.id.listView);
        adapter = new HideAlbumsAdapter(this);
        listView.setAdapter(adapter);

        emptyView = (TextView)findViewById(R.id.emptyView);
        if (hiddenAlbums.isEmpty()) {
            Util.setVisibilityIfChanged(listView, View.GONE);
            Util.setVisibilityIfChanged(emptyView, View.VISIBLE);
        }else {
            Util.setVisibilityIfChanged(listView, View.VISIBLE);
            Util.setVisibilityIfChanged(emptyView, View.GONE);
            // The adapter receives the albums only when there is at least one.
            adapter.setAlbums(hiddenAlbums);
            adapter.notifyDataSetChanged();
        }
    }


}
