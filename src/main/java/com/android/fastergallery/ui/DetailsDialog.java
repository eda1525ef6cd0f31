/*
 * Builds and shows a details dialog for one photo, from a local MediaInfo or, when netMode is set,
 * from a cloud Node. Each build inflates a layout, fills fixed fields and a ListView whose rows
 * come from buildLocalItems or buildNetItems and sit in the shared adapter field. Rows that need a
 * lookup start with a loading text and start an address or EXIF query. The callbacks later rewrite
 * those rows through adapter and redraw the list. showDialog swaps in each new Dialog and keeps it
 * on screen if the old one was showing.
 */
package com.android.fastergallery.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.fastergallery.app.AbstractGalleryActivity;
import com.android.fastergallery.cluster.GpsParser;
import com.android.fastergallery.cluster.MediaInfo;
import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.DateUtils2;
import com.qihoo.yunpan.core.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.apache.sanselan.formats.tiff.constants.ExifTagConstants;

@SuppressLint({ "DefaultLocale", "InflateParams" })
public class DetailsDialog implements DetailsView {

	@SuppressWarnings("unused")
	private static final String TAG = "DialogDetailsView";
	@SuppressWarnings("unused")
	private static final int MSG_UPDATE_LIST = 1001;
	
	// Supplies the current index and MediaInfo that refresh compares against the cached pair.
	private final AppContext dataSource;
	// Starts at 0, but the first refresh still rebuilds because mediaInfo starts null.
	private int cachedIndex;
	private MediaInfo mediaInfo;
	private Dialog dialog;
	// Replaced on every build, so a callback always edits whichever adapter is current when it
	// runs, not the one current when its query started.
	DetailAdapter adapter;
	DismissCallback dismissCallback;
	private final AbstractGalleryActivity activity;
	private final Node cloudFile;
	
	private boolean netMode = false;
	
	// Created with the no-argument Handler constructor, so its messages run on the thread that
	// constructs this dialog; callbacks post 1001 here to redraw the list there.
	Handler handler = new DetailsHandler(this);
	
	public DetailsDialog(AbstractGalleryActivity activity, AppContext app, Node cloudFile,boolean isNet) {
		this.activity = activity;
		this.dataSource = app;
		this.cloudFile = cloudFile;
		
		this.netMode = isNet;
	}

	@Override
	public void show() {
		// Net mode rebuilds on every show. Local mode goes through refresh, which rebuilds only
		// when the current item changed and leaves dialog null if the data source has no item.
		if (netMode){
			showDialog(null,this.cloudFile);
		}else{
			refresh();
		}
		if (dialog != null) {
			dialog.show();
		}
	}

	@Override
	public void hide() {
		if (dialog != null) {
			dialog.hide();
		}
	}

	@Override
	public void refresh() {
		int currentIndex = dataSource.getCurrentIndex();
		if (currentIndex == -1) {
			// something is wrong
			return;
		}
		MediaInfo currentMediaInfo = dataSource.getCurrentDetails();
		if (currentMediaInfo == null) {
			// something is wrong
			return;
		}

		// MediaInfo is compared by identity, so a new object for the same index also triggers a
		// rebuild.
		if (cachedIndex != currentIndex || mediaInfo != currentMediaInfo) {
			cachedIndex = currentIndex;
			mediaInfo = currentMediaInfo;
			
			// The path comes from MediaInfo's static filePath, not from the current instance. If
			// opening fails, the stack trace is printed and a null stream is passed to
			// readCoordinates.
			File path = new File(MediaInfo.filePath);
			InputStream is = null;
			try {
				is = activity.getContentResolver().openInputStream(Uri.fromFile(path));
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			
			double[] gps = GpsParser.readCoordinates(is);
			// Coordinates found in the file are stored as detail 4, which buildLocalItems turns
			// into the place row.
			if (gps != null){
				mediaInfo.addDetail(4, new double[]{gps[0],gps[1]});
			}
			
			showDialog(currentMediaInfo,this.cloudFile);
		}
	}

	private void showDialog(final MediaInfo mediaInfo,final Node node) {
		Dialog oldDialog = dialog;
		// Record whether the old dialog was on screen before the field is overwritten.
		boolean wasShowing = oldDialog != null && oldDialog.isShowing();
		if (netMode)
			dialog = buildNetDialog(activity, node);
		else
			dialog = buildLocalDialog(activity, mediaInfo);
		dialog.setOnDismissListener(new DismissListener(this));
		// The old dialog's dismiss listener is cleared first so the swap does not report a
		// dismissal to dismissCallback; the new dialog is shown here only if the old one was
		// showing.
		if (wasShowing) {
			oldDialog.setOnDismissListener(null);
			oldDialog.dismiss();
			dialog.show();
		}
	}

	@Override
	public void setDismissCallback(DismissCallback dismissCallback) {
		this.dismissCallback = dismissCallback;
	}

	// Lays out the local dialog: the size text (plus a backup label and backed-up size when detail
	// 200 passes isNidComment), the dimensions line, a megapixel figure, and the list from
	// buildLocalItems.
	private Dialog buildLocalDialog(Context context, MediaInfo details) {
		Dialog dialog = new Dialog(context, R.style.detailDialog);
		View content = LayoutInflater.from(context).inflate(R.layout.dialog_details, null);
		
		TextView textSize = (TextView) content.findViewById(R.id.textSize);
		
		Object obj = null;
		
		//-----Backup Begin-----
		String exif = "";
		// The detail 200 text is used here only to decide on, and pull out, the backup size.
		obj = details.getDetail(200);
		if (obj != null){
			exif = String.valueOf(obj);
		}
		//-----Backup End-----
		
		//-----Size Begin-----
		obj = details.getDetail(10);
		if (obj != null){
			// Detail 10 must be a Long for this cast.
			String localSize = com.qihoo.yunpan.core.util.Util.formatFileSize(((Long)obj).longValue());
			if (com.qihoo.yunpan.core.util.Util.isNidComment(exif)){
				View textBackupAlready = content.findViewById(R.id.textBackupAlready);
				textBackupAlready.setVisibility(View.VISIBLE);
				textSize.setText(context.getResources().getString(R.string.detail_size_text,localSize));
				
				TextView textBackupSize = (TextView) content.findViewById(R.id.textBackupSize);
				String backupSize = com.qihoo.yunpan.core.util.Util.getSizeFromComment(exif);
				// An empty size from the comment leaves the backup size line hidden.
				if (!backupSize.equals("")){
					textBackupSize.setVisibility(View.VISIBLE);
					textBackupSize.setText(context.getResources().getString(R.string.detail_size_backup_text,backupSize));
				}
			}else{
				textSize.setText(localSize);
			}
		}
		//-----Size End-----
		
		//Width and height
		TextView textDPI = (TextView) content.findViewById(R.id.textDPI);
		textDPI.setText(details.getDetail(5)+"x"+details.getDetail(6));
		
		//-----MP Begin-----
		double mp = 0;
		// Details 5 and 6 must hold numeric text, since each goes through String.valueOf into
		// Long.valueOf.
		long high = Long.valueOf(String.valueOf(details.getDetail(5)));
		long width = Long.valueOf(String.valueOf(details.getDetail(6)));
		long size = high * width;
		if (high != 0 && width != 0){
		    BigDecimal one = new BigDecimal(size);
		    BigDecimal num = new BigDecimal(1.024E06);
		    // Example: 4000 and 3000 give 12,000,000; divided by 1,024,000 and rounded half up to
		    // one decimal that is 11.7, and times 100 below gives 1170, shown as 1170万.
		    BigDecimal integerPartMb = one.divide(num, 1,BigDecimal.ROUND_HALF_UP);

		    BigDecimal decimalPartMb = new BigDecimal(integerPartMb.doubleValue());
		    BigDecimal otherNum = new BigDecimal("100");
		    
		    mp = decimalPartMb.multiply(otherNum).doubleValue();
		}
		
		// A result that truncates to 0 or less, such as when either side is 0, hides the megapixel
		// zone instead.
		if ((int)mp > 0){
			TextView textMP = (TextView) content.findViewById(R.id.textMP);
			textMP.setText((int)mp +"万");
		}else{
			View mp_zone = content.findViewById(R.id.mp_zone);
			Util.setVisibilityForAll(View.GONE, mp_zone);
		}
		
		LinearLayout dpi_zone = (LinearLayout) content.findViewById(R.id.dpiLayout);
		// Detail 5 equal to -1 hides the dimensions zone; any other value shows it.
		if (high == -1){
			Util.setVisibilityForAll(View.GONE, dpi_zone);
		}else{
			Util.setVisibilityForAll(View.VISIBLE, dpi_zone);
		}
		//-----MP End-----
		
		View btnClose = content.findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new DialogCloseListener(this,dialog));
		
		//-----Dialog List-----
		ListView listView = (ListView) content.findViewById(R.id.listView);
		adapter = new DetailAdapter(this,buildLocalItems(details));
		
		listView.setAdapter(adapter);
		//-----Dialog List-----
		
		dialog.setContentView(content);
		// Touching outside cancels the dialog, and cancelling dismisses it, so DismissListener
		// still runs.
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}
	
	// Builds the net dialog, whose only filled content is the list from buildNetItems.
	private Dialog buildNetDialog(Context context, final Node node) {
		Dialog dialog = new Dialog(context, R.style.detailDialog);
		View content = LayoutInflater.from(context).inflate(R.layout.dialog_details_net, null);
		
		View btnClose = content.findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new NetDialogCloseListener(this,dialog));
		
		//-----Dialog List-----
		ListView listView = (ListView) content.findViewById(R.id.listView);
		adapter = new DetailAdapter(this,buildNetItems(node));
		
		listView.setAdapter(adapter);
		//-----Dialog List-----
		
		dialog.setContentView(content);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	// Adds rows in a fixed order: name (1), time (3), place (4), camera (100), EXIF (105) and
	// folder (200), each only when its text is non-empty.
	private ArrayList<DetailItem> buildLocalItems(MediaInfo details){
		
		ArrayList<DetailItem> list = new ArrayList<DetailItem>();
		
		Object obj = null;
		
		obj = details.getDetail(1);
		if (obj != null){
			if (!String.valueOf(obj).equals("")){
				DetailItem item = new DetailItem(this);
				item.setType(1);
				item.setTitle("名称");
				item.setValue(String.valueOf(obj));
				list.add(item);
			}
		}
		obj = details.getDetail(3);
		if (obj != null){
			if (!String.valueOf(obj).equals("")){
				DetailItem item = new DetailItem(this);
				item.setType(3);
				item.setTitle("时间");
				item.setValue(String.valueOf(obj));
				list.add(item);
			}
		}
		
		obj = details.getDetail(4);
		if (obj != null){
			// Detail 4 is the double array stored by refresh, so its text is never empty and this
			// check always passes.
			if (!String.valueOf(obj).equals("")){
				DetailItem item = new DetailItem(this);
				item.setType(4);
				item.setTitle("地点");
				// LocationCallback later replaces this loading text with the address or the
				// failure text.
				item.setValue("加载中...");
				list.add(item);
				
				synchronized (this){
					double[] gps = (double[]) obj;
					try {
						// With no network the failure text is set at once and no query starts.
						if (!NetworkMonitor.isConnected(activity)){
							item.setValue("获取位置失败");
						} else {
							// The array's second element goes in the first argument, the slot
							// buildNetItems fills with longitude. Any exception leaves the row on
							// its loading text.
							GlobalManager.getInstance().getLocationManager().queryAddress(gps[1], gps[0],new LocationCallback(this));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		DetailItem it = new DetailItem(this);
		StringBuffer sb = new StringBuffer();
		
		//MAKE
		obj = details.getDetail(100);
		if (obj != null){
			if (!String.valueOf(obj).equals("")){
				// Make is trimmed and followed by a space, so make alone ends in a space and model
				// alone stands by itself.
				sb.append(String.valueOf(obj).trim());
				sb.append(" ");
			}
		}
		//MODEL
		obj = details.getDetail(101);
		if (obj != null){
			if (!String.valueOf(obj).equals("")){
				sb.append(String.valueOf(obj).trim());
			}
		}
		if (!sb.toString().equals("")) {
			it.setType(100);
			it.setTitle("相机");
			it.setValue(sb.toString());
			list.add(it);
		}
		
		//-----EXIF Begin------
		String exif = (String) details.getDetail(200);
		it = new DetailItem(this);
		sb = new StringBuffer();
		//APERTURE_VALUE
		obj = com.qihoo.yunpan.core.util.Util.readExifTagValue(exif, ExifTagConstants.EXIF_TAG_APERTURE_VALUE);
		if (obj != null){
			if (!String.valueOf(obj).equals("")){
				sb.append("F/");
				sb.append(String.valueOf(obj));
				sb.append(" ");
			}
		}
		
		//FOCAL_LENGTH
		obj = com.qihoo.yunpan.core.util.Util.readExifTagValue(exif, ExifTagConstants.EXIF_TAG_FOCAL_LENGTH);
		if (obj != null){
			if (!String.valueOf(obj).equals("")){
				sb.append(String.valueOf(obj));
				sb.append("mm ");
			}
		}
		
		//EXIF_TAG_EXPOSURE_TIME
		obj = com.qihoo.yunpan.core.util.Util.readExifTagValue(exif, ExifTagConstants.EXIF_TAG_EXPOSURE_TIME);
		if (obj != null){
			if (!String.valueOf(obj).equals("")){
				String text = formatExposure(String.valueOf(obj));
				sb.append(text);
				sb.append("s ");
			}
		}
		
		//EXIF_TAG_ISO
		obj = com.qihoo.yunpan.core.util.Util.readExifTagValue(exif, ExifTagConstants.EXIF_TAG_ISO);
		if (obj != null){
			if (!String.valueOf(obj).equals("")){
				sb.append("ISO-");
				sb.append(String.valueOf(obj));
			}
		}
		// With all four tags present the row reads like F/2.2 4mm 1/125s ISO-100.
		if (!sb.toString().equals("")){
			it.setType(105);
			it.setTitle("EXIF");
			it.setValue(sb.toString());
			list.add(it);
		}
		//-----EXIF End-----
		
		//-----Path Begin-----
		obj = details.getDetail(200);
		if (obj != null){
			if (!String.valueOf(obj).equals("")){
				DetailItem item = new DetailItem(this);
				item.setType(200);
				item.setTitle("位置");
				String path = String.valueOf(obj);
				// Keeps the text up to and including the last slash, so /a/b/c.jpg becomes /a/b/.
				// With no slash, lastIndexOf gives -1 and the value is empty.
				item.setValue(path.substring(0, path.lastIndexOf("/")+1));
				list.add(item);
			}
		}
		//-----Path End-----
		
		
		return list;
	}
	
	// Every net row is added unconditionally except place, which needs both node.longitude and node.latitude to
	// be non-zero.
	private ArrayList<DetailItem> buildNetItems(final Node node) {
		ArrayList<DetailItem> list = new ArrayList<DetailItem>();
		
		//NAME
		DetailItem item = new DetailItem(this);
		item.setType(1);
		item.setTitle("名称");
		item.setValue(node.name);
		list.add(item);
		
		//DIMENSIONS
		item = new DetailItem(this);
		item.setType(5);
		item.setTitle("尺寸");
		// Dimensions, camera and EXIF all start with the loading text; NetInfoCallback fills all
		// three from one EXIF query.
		item.setValue("加载中...");
		list.add(item);
		
		//SIZE
		item = new DetailItem(this);
		item.setType(1);
		item.setTitle("大小");
		String localSize = com.qihoo.yunpan.core.util.Util.formatFileSize(node.countSize);
		item.setValue(localSize);
		list.add(item);
		
		//DATE
		item = new DetailItem(this);
		item.setType(3);
		item.setTitle("时间");
		// createTime is scaled by 1000 in long arithmetic before formatting.
		item.setValue(DateUtils2.formatDate(node.createTime*1000L));
		list.add(item);
		
		//LOCATION
		if (node.longitude != 0 && node.latitude != 0){
			item = new DetailItem(this);
			item.setType(4);
			item.setTitle("地点");
			item.setValue("加载中...");
			list.add(item);
			
			synchronized (this) {
				// NetLocationCallback later replaces the loading text in this row.
				GlobalManager.getInstance().getLocationManager().queryAddress(node.longitude, node.latitude,new NetLocationCallback(this));
			}
		}
		
		//MAKE&MODEL
		item = new DetailItem(this);
		item.setType(100);
		item.setTitle("相机");
		item.setValue("加载中...");
		list.add(item);
		
		//EXIF
		item = new DetailItem(this);
		item.setType(11);
		item.setTitle("EXIF");
		item.setValue("加载中...");
		GlobalManager.getInstance().getExifManager().queryExif(node.nid, new NetInfoCallback(this));
		list.add(item);
		
		//PATH
		item = new DetailItem(this);
		item.setType(200);
		item.setTitle("位置");
		item.setValue("网络相册");
		list.add(item);
		
		return list;
	}
	
	// Turns an exposure value into text, and the string must parse as a double. Below 1 it gives 1
	// over the rounded reciprocal, so 0.008 becomes 1/125. From 1 up it gives whole seconds with
	// '' and, when the fraction exceeds 0.0001, 1 over its rounded reciprocal, so 2.5 becomes 2''
	// 1/2.
	private String formatExposure(String square) {
		double digits = Double.valueOf(square);
		String result = "";
		if (digits < 1) {
			int result_digits = (int) ((1 / digits) + 0.5);
			result = String.format("1/%d", result_digits);
		} else {
			int left = (int) digits;
			double right = digits - left;
			result += String.valueOf(left) + "''";
			if (right > 0.0001) {
				int result_right = (int) ((1 / right) + 0.5);
				result += String.format(" 1/%d", result_right);
			}
		}
		return result;
	}
	
}
