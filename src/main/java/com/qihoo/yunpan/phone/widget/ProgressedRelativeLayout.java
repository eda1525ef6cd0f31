/*
 * RelativeLayout that paints a horizontal progress bar behind its children, filled from the left
 * edge to the given fraction of its width with a gradient between two colour resources.
 */
package com.qihoo.yunpan.phone.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.qihoo.fastergallery.R;

public class ProgressedRelativeLayout extends RelativeLayout {
    private final Paint progressPaint;
    private float progress = 0f;
    public ProgressedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this call the bar would never be painted.
        setWillNotDraw(false);
        progressPaint = new Paint();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
    }

    public void setProgress(float p) {
    	// Redraws only when the value actually changes.
    	if(progress != p) {
    		progress = p;
            invalidate();
    	}
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Progress is a fraction: width 300 at 0.5 gives a bar 150 px wide, and values above 1 are
        // not clamped. The gradient spans 0 to r, so the full colour range shows at any progress.
        final int r = (int)(getWidth() * progress), b = getHeight();
        final LinearGradient linearGradient =
                new LinearGradient(0,0,r,0, new int[]{ getResources().getColor(R.color.trans_progress_start),
                        getResources().getColor(R.color.trans_progress_end)},null, Shader.TileMode.CLAMP);
        progressPaint.setShader(linearGradient);
        canvas.drawRect(0,0,r,b, progressPaint);
    }
}
