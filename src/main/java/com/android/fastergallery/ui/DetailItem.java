/*
 * One row of the details list. Callbacks find the row to update by its type, which need not be
 * unique: the net list gives both name and size type 1.
 */
package com.android.fastergallery.ui;

class DetailItem {
	
	final DetailsDialog owner;
	
	DetailItem(DetailsDialog owner) {
		this.owner = owner;
	}

	int type;
	String title;
	String value;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
