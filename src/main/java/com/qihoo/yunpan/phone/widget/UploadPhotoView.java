/*
 * PhotoView variant with its own overlay: it draws the checked box only when selected and checked,
 * writes an already-uploaded label at the top left when backup is set, and tints the view whenever
 * it is pressed, in any mode. PhotoView's backup strip and unchecked box are not drawn.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.qihoo.fastergallery.R;

public class UploadPhotoView extends PhotoView{
	private TextPaint uploadTextPaint;
	public UploadPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		uploadTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	}

	public UploadPhotoView(Context context) {
		this(context, null);
	}

	@Override
	protected void drawOverlay(Canvas canvas) {
		if(mode == MODE_SELECTED && checked){
			checkedDrawable.setBounds(0, 0, getWidth(), getHeight());
			checkedDrawable.draw(canvas);
		}
		if(backup){
			// 设置Paint属性
			uploadTextPaint.setTextSize(16f);
			uploadTextPaint.setColor(getResources().getColor(R.color.white));
			// 设置需要绘制的文案
			String uploadString = getResources().getString(R.string.upload_already);
			// 获取Paint对应文字的高度
			Paint.FontMetrics fm = uploadTextPaint.getFontMetrics();
			// Placing the baseline at the text height keeps the whole line inside the view; the x
			// offset reuses iconMargin.
			int textHeight = (int) Math
					.ceil(fm.descent - fm.ascent);
			// 绘制文字在图片上
			canvas.drawText(uploadString, iconMargin, textHeight,
					uploadTextPaint);
		}
        if(!released){
			canvas.drawColor(0x3F000000);
        }
	}
}
