/*
 * Extends the album set settings with a pin size and pin margin read from resources. It keeps its
 * own lazily built instance, separate from the parent's, so getPinInstance and getInstance return
 * different objects. getPinInstance does not refresh the mode layout.
 */
package com.android.fastergallery.app;

import android.content.Context;
import android.content.res.Resources;

import com.qihoo.fastergallery.R;

/**
 * 图钉的参数和特性都放在这里
 */
public class CachePinSettings extends AlbumSetSettings {

	private static CachePinSettings instance2 = null;

	public static synchronized CachePinSettings getPinInstance(Context context) {
		if (instance2 == null) {
			instance2 = new CachePinSettings(context);
		}

		return instance2;
	}

	public CachePinSettings(Context context) {
		super(context);

		Resources rs = context.getResources();

		/**
		 * 图钉的大小
		 */
		this.pinSize = rs.getDimensionPixelSize(R.dimen.cache_pin_size);

		/**
		 * 图钉显示位置的边距
		 */
		this.pinMargin = rs.getDimensionPixelSize(R.dimen.cache_pin_margin);
	}

	/**
	 * 图钉的大小
	 */
	public final int pinSize;

	/**
	 * 图钉显示位置的边距
	 */
	public final int pinMargin;

}
