/*
 * Lets the user choose albums for automatic backup. Each resume asks the backup manager for the
 * local album list, and the result goes to SelectAlbumMapper. The adapter handles selection and
 * calls updateConfirmButton with the number chosen. Confirming joins the selected album strings
 * with commas, stores them with Util.setBackupBucketIds and closes the screen.
 */
package com.qihoo.fastergallery.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.android.fastergallery.ui.GalleryPanelHost;
import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.Mapper;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.phone.activity.ActivityBase;

import java.util.ArrayList;

public class SelectAlbumActivity extends ActivityBase implements View.OnClickListener {
    SelectAlbumAdapter albumAdapter;
    private Button confirmButton;
    LayoutInflater inflater;
    /**
     * Handler built by SelectAlbumHandler around this activity.
     */
    Handler handler = new SelectAlbumHandler(this);
    private final int requestCode2 = 1002;

    public static void launch(Context context){
        Intent i = new Intent(context, SelectAlbumActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = new GalleryPanelHost(this, getActionBar());
        actionBar.setHomeButtonEnabled(true);//设置显示logo
        actionBar.setDisplayHomeAsUpEnabled(true);//设置显示返回键
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(R.string.select_album_title);
        setContentView(R.layout.select_album);
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, so albums that appeared while away are listed; results arrive
        // through selectionCallback.
        GlobalManager.getInstance().getContactsBackup().queueLoadLocalAlbumsList(selectionCallback);
    }
    
    private void initViews(){
         GridView gridView = (GridView) findViewById(R.id.album_list);
        
         gridView.setSelector(new ColorDrawable(Color.TRANSPARENT) );
        
         // Albums are laid out two per row.
         gridView.setNumColumns(2);
         
        albumAdapter = new SelectAlbumAdapter(this, this);
         gridView.setAdapter(albumAdapter);
         gridView.setOnItemClickListener(albumAdapter);
         
         confirmButton = (Button) findViewById(R.id.btnSelected);
         confirmButton.setOnClickListener(this);
    }

	/**@param selectedSize 选中的相册项数
	 * */
    public void updateConfirmButton(int selectedSize) {
    	// Zero selected gives a grey, disabled plain OK button; otherwise it is green and enabled
    	// with the count in its label, e.g. 3 albums fill the string's placeholder with 3.
    	if(selectedSize==0){
    	    confirmButton.setText(R.string.ok);
            confirmButton.setBackgroundResource(R.drawable.btn_gray);
            confirmButton.setEnabled(false);
    	}else {
    	    confirmButton.setText(getResources().getString(R.string.select_album_confirm, selectedSize));
            confirmButton.setBackgroundResource(R.drawable.btn_bg_green);
            confirmButton.setEnabled(true);
		}

    }
    
    /**
     * Set when the instance is constructed, so it already exists when onResume first passes it to
     * the album load.
     */
    private Mapper selectionCallback = new SelectAlbumMapper(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSelected:
                // An empty selection shows a toast and keeps the screen open.
                if (albumAdapter.getSelectedAlbums().size() == 0) {
                    Util.showToast(this, "请选择要自动备份的相册");
                    return;
                }
                ArrayList<String> selectedAlbums = new ArrayList<String>();
                selectedAlbums.addAll(albumAdapter.getSelectedAlbums());
                
                String selectedPaths = joinSelectedPaths(selectedAlbums);
                // Saved only when something was joined; joinSelectedPaths returns null for an
                // empty list.
                if(!TextUtils.isEmpty(selectedPaths)){
                    Util.setBackupBucketIds(selectedPaths);
                }
                // No break follows, so control falls into default, which only breaks.
                finish();
            default:
                break;
        }
    }

	/**
	 * Joins with commas and removes the final one: ["a", "b"] becomes "a,b,", then "a,b". A null
	 * or empty list returns null.
	 */
	private String joinSelectedPaths(ArrayList<String> albums) {
		if(albums==null || albums.size()==0){
			return null;
		}
		StringBuffer sb = new StringBuffer();
		for(String s:albums){
			sb.append(s);
			sb.append(",");
		}
		
		sb.delete(sb.length()-1, sb.length());
		return sb.toString();

	}

}
