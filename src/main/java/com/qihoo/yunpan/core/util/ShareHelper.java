/*
 * Sends images or text to other apps through ACTION_SEND intents, aimed either at an app found by
 * its visible label or at a fixed package and activity pair picked by index. getInstance builds
 * the lone instance and the target table that the index-based methods read. shareTextRes resolves
 * a string and calls shareWithAsset, which copies an asset into the external cache and passes the
 * file to shareToTarget. A missing target activity becomes STATUS_NOT_INSTALLED.
 */
package com.qihoo.yunpan.core.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.codes.MessageCodes;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ShareHelper {


	/**
	 * These values index shareTargets, so each must match the position of its row in getInstance;
	 * SYSTEM_CHOOSER points at the last row, whose empty names leave the intent without a
	 * component.
	 */
	public final static int SYSTEM_CHOOSER	= 5;
	public final static int WECHAT_FRIEND   = 0;
	public final static int WECHAT_TIMELINE = 1;
	public final static int WEIBO 			= 2;
	public final static int QQ 				= 3;
	public final static int QZONE 			= 4;
	
	
	private static ShareHelper instance = null;

	private PackageManager packageManager;
	private List<String[]> shareTargets;
	/**
	 * Filled on the first shareToAppByLabel call and reused afterwards, so it keeps the intent
	 * action and installed apps as they were then.
	 */
	private List<ResolveInfo> resolveInfos;
 	
    private ShareHelper() {}

 

    public static ShareHelper getInstance() {
        if (instance == null) {
        	instance = new ShareHelper();
        	// Rows go in index order 0 to 5, each holding a package name and an activity class
        	// name.
        	instance.shareTargets = new ArrayList<String[]>();
        	instance.shareTargets.add(new String[]{"com.tencent.mm",			  "com.tencent.mm.ui.tools.ShareImgUI"});
        	instance.shareTargets.add(new String[]{"com.tencent.mm",			  "com.tencent.mm.ui.tools.ShareToTimeLineUI"} );
        	instance.shareTargets.add(new String[]{"com.sina.weibo",		 	  "com.sina.weibo.EditActivity"});
        	instance.shareTargets.add(new String[]{"com.tencent.mobileqq",		  "com.tencent.mobileqq.activity.JumpActivity"});
        	instance.shareTargets.add(new String[]{"com.qzone",			          "com.qzone.ui.operation.QZonePublishMoodActivity"});
        	instance.shareTargets.add(new String[]{"",""});
        }
        return instance;
    }
    
    /**
     * Starts the first resolved activity whose application label equals label exactly. No files,
     * no match, or any exception other than ActivityNotFoundException (for example a package
     * removed before getPackageInfo) ends in STATUS_GENERAL_FAILURE.
     */
    public ShareStatus shareToAppByLabel(Context context, String label,List<File> files) {
    	try {
			if(files == null|| files.isEmpty()){
				return ShareStatus.STATUS_GENERAL_FAILURE;
			}
			Intent imageIntent;
			if(files.size() == 1){
				imageIntent= new Intent(Intent.ACTION_SEND);
				imageIntent.setType("image/*");
				File file = files.get(0);
				imageIntent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(file));
			}else{
				imageIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
				imageIntent.setType("image/*");    
				ArrayList<Uri> imageUris = new ArrayList<Uri>();
				for(File file : files){
					imageUris.add(Uri.fromFile(file));
				}
				imageIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
			}
			
			// Only the first call queries; a later call with a different file count still scans
			// the list resolved for the first call's action.
			if ( resolveInfos == null ){
				packageManager = context.getPackageManager();
				resolveInfos = packageManager.queryIntentActivities(imageIntent, 0);
			}
			if (resolveInfos.isEmpty()) {
				return ShareStatus.STATUS_GENERAL_FAILURE;
			}
			for(ResolveInfo resolveInfo : resolveInfos){
				ActivityInfo actInfo = resolveInfo.activityInfo;
				String packageName   = actInfo.packageName;
				
				PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
				CharSequence appLabel = packageInfo.applicationInfo.loadLabel(packageManager);
				if (appLabel.toString().equals(label)) {	
					
					String className = actInfo.name;
					// The explicit component sends the intent straight to this activity instead of
					// letting the system choose a handler.
					imageIntent.setComponent(new ComponentName(packageName,className));
					context.startActivity(imageIntent);
					return ShareStatus.STATUS_SUCCESS;
				}
			}
		}catch(ActivityNotFoundException noSuchComponentException){
			return ShareStatus.STATUS_NOT_INSTALLED;
    	}catch (Exception e) {

		}
    	return ShareStatus.STATUS_GENERAL_FAILURE;
    }
    
    @SuppressWarnings("unused")
	public ShareStatus shareUrisToTarget(Context context, int shareTarget,ArrayList<Uri> uris) {
    	ShareStatus status;
    	try {
			
			Intent imageIntent;
			if(uris == null || uris.isEmpty()){
				return ShareStatus.STATUS_GENERAL_FAILURE;
			}
			if(uris.size() == 1){
				imageIntent= new Intent(Intent.ACTION_SEND);
				imageIntent.setType("image/*");
				imageIntent.putExtra(Intent.EXTRA_STREAM,uris.get(0));
			}else{
				imageIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
				imageIntent.setType("image/*");    
				imageIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			}
		 	// A component is set only when both names are non-empty; the chooser row has empty
		 	// names, so its intent stays implicit.
		 	if (shareTargets.get(shareTarget)[0].length() > 0 && shareTargets.get(shareTarget)[1].length() > 0) {
				imageIntent.setComponent(new ComponentName(shareTargets.get(shareTarget)[0], shareTargets.get(shareTarget)[1]));
			}
			context.startActivity(imageIntent);
			
			// Reported only after startActivity returns, so a failed launch records nothing.
			MessageCodes.dispatchCode(1003);
			MobclickAgent.onEvent(context, String.valueOf(1003));
    	
			status = ShareStatus.STATUS_SUCCESS;
    	}catch(ActivityNotFoundException noSuchComponentException){    
    		Util.showToastResId(context, R.string.fs_share_app_uninstall);
    		status = ShareStatus.STATUS_NOT_INSTALLED;
    	}catch (Exception e) {
			e.printStackTrace();
			status = ShareStatus.STATUS_GENERAL_FAILURE;
		}
    	
    	return status;
	}
    
    
	/**
	 * Copies the asset to .tmp/advert.png in the external cache, overwriting that one file on
	 * every call. A null asset, unmounted storage or any exception returns null.
	 */
	private File copyAssetToCache(Context context,String asset) {
		File output = null;
		try {
			if(asset != null &&Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				InputStream is = context.getAssets().open(asset);
				File tmpDir = new File(context.getExternalCacheDir().getAbsolutePath(),".tmp");
				if (!tmpDir.exists()) {
					tmpDir.mkdirs();
				}
				File target = new File(tmpDir.getAbsolutePath(),"advert.png");
				target.createNewFile();
				FileOutputStream os = new FileOutputStream(target);
				byte[] buffer = new byte[1024];
				int read = 0;
				while((read = is.read(buffer)) != -1){
					os.write(buffer, 0, read);
				}
				os.flush();
				os.close();
				output = target;
			}
		}catch(Exception e){
			
		}
		return output;
	}
		 
	/**
	 * @param shareTarget :
	 * one of the share target constants
	 * @param asset : asset file name copied to the cache and shared as image
	 */
 	public ShareStatus shareWithAsset(Context context,int shareTarget,String shareText,String asset){
		// The copy runs before the text check, so a null shareText still writes the file; a null
		// file makes shareToTarget fall back to a text-only share.
		File file = copyAssetToCache(context, asset);
		if ( shareText == null){
			return ShareStatus.STATUS_GENERAL_FAILURE;
		}
		return shareToTarget( context, shareTarget, shareText, file );
	}
	
	public ShareStatus shareTextRes(Context context,int shareTarget,int textResId,String asset){		 
		String shareText = context.getString(textResId);
		return shareWithAsset(context, shareTarget, shareText, asset);			 
	}
		
	private ShareStatus shareToTarget(Context context, int shareTarget,String shareText, File file ) {
		
		ShareStatus status;
		
		try {
			// Text-only path: these targets, or a missing image, get a plain-text intent.
			if (shareTarget == QQ || shareTarget == WECHAT_FRIEND || shareTarget == SYSTEM_CHOOSER ||file == null ) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
	
				if (shareTargets.get(shareTarget)[0].length() > 0 && shareTargets.get(shareTarget)[1].length() > 0) {
					intent.setComponent(new ComponentName(shareTargets.get(shareTarget)[0], shareTargets.get(shareTarget)[1]));
				}
				// WECHAT_TIMELINE reaches this branch only when file is null, and its text-only
				// share is refused without launching anything.
				if (shareTarget == WECHAT_TIMELINE) {
					status = ShareStatus.STATUS_GENERAL_FAILURE;
				}else{
					
					intent.putExtra(Intent.EXTRA_TEXT, shareText );
					context.startActivity(intent);
					status = ShareStatus.STATUS_SUCCESS;
				}
			}else{
				Intent intent = new Intent(Intent.ACTION_SEND);
				Uri uri = Uri.fromFile(file);
	
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				if (shareTarget == WECHAT_TIMELINE  ) {
					// WECHAT_TIMELINE gets the text under this custom extra key; every other
					// target gets EXTRA_TEXT.
					intent.putExtra("Kdescription", shareText);
				}else {
					intent.putExtra(Intent.EXTRA_TEXT, shareText);
				}
				
				if (shareTargets.get(shareTarget)[0].length() > 0 && shareTargets.get(shareTarget)[1].length() > 0) {
					intent.setComponent(new ComponentName(shareTargets.get(shareTarget)[0], shareTargets.get(shareTarget)[1]));
				}
	
				context.startActivity(intent);
				status = ShareStatus.STATUS_SUCCESS;
			}
		} catch (ActivityNotFoundException noSuchComponentException) {
			Util.showToastResId(context, R.string.fs_share_app_uninstall);
			status = ShareStatus.STATUS_NOT_INSTALLED;
		}catch (Exception e) {
			e.printStackTrace();
			status = ShareStatus.STATUS_GENERAL_FAILURE;
		}
		
		return status;
	}
}
