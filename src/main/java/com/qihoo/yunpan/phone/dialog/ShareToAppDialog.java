package com.qihoo.yunpan.phone.dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ShareToAppDialog {

    /**
     * Filled once in loadShareTargets. The adapters keep these same list objects.
     */
    private List<ResolveInfo> commonApps = new ArrayList<ResolveInfo>();
    private List<ResolveInfo> otherApps = new ArrayList<ResolveInfo>();
    AdapterView.OnItemClickListener itemClickListener = new ShareItemClickListener(this);
    private ArrayList<Uri> shareUris;
    /**
     * Package-private so the adapters can load icons and labels through it.
     */
    PackageManager packageManager;
    private Context context;
    Dialog dialog;

    public ShareToAppDialog(Context context, ArrayList<Uri> uris) {
        this.shareUris = uris;
        this.context = context;
        packageManager = this.context.getPackageManager();
        // This runs before the adapters are created, so the grids start with full lists and need
        // no change notification.
        loadShareTargets();
        dialog = new Dialog(this.context, R.style.detailDialog);
        View view = LayoutInflater.from(this.context).inflate(R.layout.share_to_app, null);
        GridView commonGrid = (GridView) view.findViewById(R.id.commonGridView);
        // A fully transparent selector, so taps draw no highlight.
        commonGrid.setSelector(new ColorDrawable(0));
        commonGrid.setAdapter(new AppGridAdapter(this, this.commonApps));
        commonGrid.setOnItemClickListener(itemClickListener);
        GridView otherGrid = (GridView) view.findViewById(R.id.otherGridView);
        otherGrid.setSelector(new ColorDrawable(0));
        otherGrid.setAdapter(new AppGridAdapter(this, this.otherApps));
        otherGrid.setOnItemClickListener(itemClickListener);
        view.findViewById(R.id.btnClose).setOnClickListener(new ShareDialogCloseListener(this));
        dialog.setContentView(view);
        // The constructor shows the dialog itself, so constructing one is enough to open the
        // panel.
        dialog.show();
    }

    private void loadShareTargets() {
        // Matching is by activity class name only. An entry whose activityInfo.name equals one of
        // these strings goes to the common grid; package names are not compared.
        List<String> commonShareNames = new ArrayList<String>();
        commonShareNames.add("com.qihoo360.contacts.ui.mainscreen.MainTabBase");
        commonShareNames.add("com.tencent.mobileqq.activity.JumpActivity");//QQ 好友
        commonShareNames.add("com.whatsapp.ContactPicker");//whats app
        commonShareNames.add("com.sina.weibo.ComposerDispatchActivity");//WB
        commonShareNames.add("com.tencent.mobileqq.activity.qfileJumpActivity");//QQ QQ设备
        commonShareNames.add("cooperation.qqfav.widget.QfavJumpActivity");//QQ 收藏
        commonShareNames.add("com.tencent.mm.ui.tools.ShareImgUI");//wechat 朋友圈
        commonShareNames.add("com.tencent.mm.ui.tools.AddFavoriteUI");//WeChat 收藏


        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("image/*");
        List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, 0);
        // A null query result is treated as empty, which leaves both grids empty.
        if (apps == null) {
            apps = new ArrayList<ResolveInfo>();
        }
        for (ResolveInfo app : apps) {
            // Each resolved activity lands in exactly one list, in the order the PackageManager
            // returned it.
            if (commonShareNames.contains(app.activityInfo.name)) {
                commonApps.add(app);
            } else {

                otherApps.add(app);
            }
        }

    }

    final void launchShareTarget(String pkg, String cls) {
        Intent share = new Intent();
        share.setComponent(new ComponentName(pkg, cls));
        share.setType("image/*");
        // A single URI uses ACTION_SEND with one stream extra. Sharing 3 photos uses
        // ACTION_SEND_MULTIPLE with the whole list, and an empty list also takes that branch.
        // shareUris must be non-null.
        if (this.shareUris.size() == 1) {
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, this.shareUris.get(0));
        } else {
            share.setAction(Intent.ACTION_SEND_MULTIPLE);
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, this.shareUris);
        }
        // Any startActivity failure, such as ActivityNotFoundException, ends in a toast instead of
        // propagating.
        try {
            this.context.startActivity(share);
        } catch (Exception e) {
            Util.showToastResId(this.context, R.string.sys_not_suport);
        }
    }
}
