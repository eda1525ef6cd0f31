/*
 * Adds no behaviour to TextView. The three constructors pass straight through, so inflation from
 * XML, with or without a style, works as for a plain TextView.
 */
package com.qihoo.yunpan.phone.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text button with its icon as a compound drawable (drawableTop etc. in the layout); used by the
 * share dialog and the multi-select bottom menu.
 */
public class TextWithDrawable extends TextView {

	public TextWithDrawable(Context context) {
		super(context);
	}

	public TextWithDrawable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextWithDrawable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
