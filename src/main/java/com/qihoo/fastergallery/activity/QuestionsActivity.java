/*
 * Help screen of common questions and answers. onCreate pairs the questions and answers string
 * arrays by index into one map per row and gives the list to QuestionsAdapter. The home button
 * finishes the screen.
 */
package com.qihoo.fastergallery.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import com.android.fastergallery.ui.GalleryPanelHost;
import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.phone.activity.ActivityBase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 常见问题列表
 */
public class QuestionsActivity extends ActivityBase {

    public static void launch(Context context){
        Intent i = new Intent(context, QuestionsActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = new GalleryPanelHost(this, getActionBar());
        actionBar.setHomeButtonEnabled(true);//设置显示logo
        actionBar.setDisplayHomeAsUpEnabled(true);//设置显示返回键
        actionBar.setDisplayShowTitleEnabled(true);
        setContentView(R.layout.questions);
        actionBar.setTitle(R.string.fs_setting_answer);
        
        String[] questions = getResources().getStringArray(R.array.questions);
        String[] answers = getResources().getStringArray(R.array.answers);
        ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String,String>>();
        // Loops over questions.length, so answers needs at least as many entries or answers[i]
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < questions.length; i++) {
            HashMap<String, String> item = new HashMap<String, String>();
            // Each row map holds the question under "type" and its answer under "type_info".
            item.put("type", questions[i]);
            item.put("type_info", answers[i]);
            data.add(item);
        }
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new QuestionsAdapter(this, data));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Returns false even after finishing, so the selection is not reported as consumed.
        return false;
    }
}
