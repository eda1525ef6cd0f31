/*
 * Draws a status icon over an image button: either the finishing icon stretched over the whole
 * button, or the finished icon in its bottom-right corner. setPhotoType picks the icon and
 * invalidates, so onDraw repaints the icon after the superclass image.
 */
package com.qihoo.fastergallery.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

import com.qihoo.fastergallery.R;

public class ImageIconButton extends ImageButton {
	
    /**
     * These are static, so all buttons share the two drawables and each constructor reloads them;
     * because of that sharing, drawIcon sets bounds before every draw.
     */
    protected static Drawable finishedIcon;
    protected static Drawable finishingIcon;
	public static final int TYPE_FINISHING = 1;
	public static final int TYPE_FINISHED = 2;
	private int photoType = TYPE_FINISHING;

	public ImageIconButton(Context context) {
		super(context);
		finishedIcon = getResources().getDrawable(R.drawable.image_icon_button_finished);
		finishingIcon = getResources().getDrawable(R.drawable.image_icon_button_finishing);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawIcon(canvas);
	}
	
	protected void drawIcon(Canvas canvas) {
		canvas.save();
		// Any other type value draws no icon.
		if (photoType == TYPE_FINISHING) {
			finishingIcon.setBounds(0, 0, getWidth(), getHeight());
			finishingIcon.draw(canvas);
		} else if (photoType == TYPE_FINISHED) {
			// The bounds sit 10 px inside the bottom-right edge; e.g. a 100×100 button with a
			// 30×30 icon gets 50,50 to 90,90, a 40 px square.
			finishedIcon.setBounds(getWidth()-finishedIcon.getMinimumWidth()-20, 
					getHeight()-finishedIcon.getMinimumHeight()-20, getWidth()-10,getHeight()-10 );
			finishedIcon.draw(canvas);
		}
		canvas.restore();
	}
	public void setPhotoType(int type) {
		this.photoType = type;
		invalidate();
	}

}
