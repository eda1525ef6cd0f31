/*
 * Mirrors the create dialog's checkboxes into a shared set: checking item which adds
 * sizeSpecs[which], and unchecking removes it.
 */
package com.quatetia;

import android.content.DialogInterface;

import java.util.HashSet;

class SizeChoiceListener implements
DialogInterface.OnMultiChoiceClickListener {
/**
 * 大小选择的监听器
 */
final TestFileCreator owner;
final HashSet<Integer[]> selected;		
	SizeChoiceListener(TestFileCreator testFileCreator, HashSet<Integer[]> s3) {		
		owner = testFileCreator;
		selected = s3;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		if(isChecked){
			// A HashSet of arrays compares by identity; removal works because the same sizeSpecs
			// element is added and removed.
			selected.add(TestFileCreator.sizeSpecs[which]);			
		} else {
			selected.remove(TestFileCreator.sizeSpecs[which]);
		}

	}
}
