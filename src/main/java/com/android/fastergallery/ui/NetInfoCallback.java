/*
 * Turns one EXIF lookup result into the text of three net rows and redraws the list.
 */
package com.android.fastergallery.ui;

import java.util.ArrayList;

import com.qihoo.yunpan.album.beans.ExifInfo;
import com.qihoo.yunpan.core.util.Mapper;

/**
 * Fills the net dialog's dimensions (type 5), EXIF (11) and camera (100) rows from an ExifInfo.
 * Only the first row of each type is changed, and an empty result becomes "无". decode leaves every
 * row as it is.
 */
class NetInfoCallback implements Mapper {
	
	final DetailsDialog owner;
	
	NetInfoCallback(DetailsDialog owner) {
		this.owner = owner;
	}


	@Override
	public Object encode(Object in) {
		ExifInfo info = (ExifInfo)in;
		
		StringBuilder make = new StringBuilder("");
		StringBuilder size = new StringBuilder("");
		StringBuilder exif = new StringBuilder("");
		
		//CAMERA
		if (info.getMake() != null)
			make.append(info.getMake().trim()+" ");
		if (info.getModel() != null)
			make.append(info.getModel().trim());
		
		String imageWidth = info.getImageWidth();
		String imageLength = info.getImageHeight();
		// The size text needs both sides, giving for example 4000 x 3000; if either side is
		// missing it stays empty.
		if (imageWidth != null && imageLength !=null){
			size.append(imageWidth);
			size.append(" x ");
			size.append(imageLength);
		}
		
		String aperture = info.getFNumber();
		// Each value is skipped when null or the string "0"; otherwise it is appended as returned,
		// with none of the F/, mm or s units the local list adds.
		if (aperture != null && !aperture.equals("0")){
			exif.append(aperture+" ");
		}
		String focalLength = info.getFocalLength();
		if (focalLength!=null && !focalLength.equals("0")){
			exif.append(focalLength+" ");
		}
		String exposure = info.getExposureTime();
		if (exposure != null && !exposure.equals("0")){
			exif.append(exposure+" ");
		}
		String iso = info.getIsoSpeedRatings();
		if (iso != null && !iso.equals("0")){
			exif.append("ISO-"+iso);
		}
		//refresh the list
		ArrayList<DetailItem> items = owner.adapter.getItems();
		// Rows are found by type, so their position in the list does not matter; a list with no
		// row of a given type is left unchanged.
		for (int i=0;i<items.size();i++){
			if (items.get(i).getType() == 11){
				if (exif.toString().equals("")){
					items.get(i).setValue("无");
				}else{
					items.get(i).setValue(exif.toString());
				}
				break;
			}
		}
		for (int i=0;i<items.size();i++){
			if (items.get(i).getType() == 5){// type 5 marks the dimensions row
				if (size.toString().equals("")){
					items.get(i).setValue("无");
				}else{
					items.get(i).setValue(size.toString());
				}
				break;
			}
		}
		for (int i=0;i<items.size();i++){
			if (items.get(i).getType() == 100){
				if (make.toString().equals("") || make.toString().equals("0 0")){
					items.get(i).setValue("无");
				}else{
					items.get(i).setValue(make.toString());
				}
				break;
			}
		}
		owner.adapter.setItems(items);
		owner.adapter.notifyDataSetChanged();
		return null;
	}


	@Override
	public Object decode(Object cache) {
		return null;
	}
	
}
