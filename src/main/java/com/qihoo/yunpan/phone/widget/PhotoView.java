/*
 * ImageView that paints status overlays on top of its image: a shaded bottom strip with a backup
 * icon when state is 4, a checked or unchecked box over the whole view in selected mode, and a
 * dark tint while a finger is down outside selected mode. update, setCheck and onTouchEvent change
 * the flags and invalidate, so onDraw repaints with the new overlay. onLayout keeps the bottom
 * strip sized to the view.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.AppConfig;

public class PhotoView extends ImageView {
    protected static Bitmap backupIcon, selectedBitmap;
	protected static Bitmap unselectedBitmap;
    protected static Bitmap placeholderBitmap;
    protected static Drawable checkedDrawable, uncheckedDrawable;
    protected static TextPaint labelPaint;
    protected static Paint overlayPaint;
    public static final int MODE_DEFAULT = 1;
    public static final int MODE_SELECTED = 2;
    protected int iconTop;
    protected int mode = MODE_DEFAULT;
    protected boolean checked = false;
    /**
     * True while no touch is in progress; set false on ACTION_DOWN and back to true on ACTION_UP
     * or ACTION_CANCEL.
     */
    protected boolean released = true ;
    protected boolean touchShadow = true;
    /**
     * Height in pixels of the bottom strip; the constructor replaces the default 40 with a
     * dimension resource.
     */
    protected int iconHeight = 40;
    /**
     * Read by UploadPhotoView; drawing in this class ignores it.
     */
    protected boolean backup = false;
    /**
     * Only the value 4 draws the strip and icon; any other value draws neither.
     */
    public int state = 1;
    protected Rect bottomRect;
    protected int iconMargin;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconHeight = getResources().getDimensionPixelSize(
                R.dimen.video_hover_height);
        iconMargin = getResources().getDimensionPixelSize(
                R.dimen.backuped_icon_margin);
        // These icons and paints are static and shared by all instances. They are built only
        // while uncheckedDrawable is still null.
        if (uncheckedDrawable == null) {
            backupIcon = BitmapFactory.decodeResource(getResources(), R.drawable.menu_detail_backup);
            checkedDrawable = getResources().getDrawable(R.drawable.checkbox_press);
            uncheckedDrawable = getResources().getDrawable(R.drawable.checkbox_normal);
            labelPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
            labelPaint.setColor(Color.WHITE);
            labelPaint.setTextSize(13f * AppConfig.density);
            overlayPaint = new Paint();
            overlayPaint.setStyle(Paint.Style.FILL);
            overlayPaint.setColor(0x3F000000);

        }
        // Filled in by onLayout, so layout and drawing reuse this one rect.
        bottomRect = new Rect();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        // The strip spans the full width and the bottom iconHeight pixels: height 200 with
        // iconHeight 40 gives top 160 and bottom 200.
        bottomRect.left = 0;
        bottomRect.top = this.getHeight() - iconHeight;
        bottomRect.right = this.getWidth();
        bottomRect.bottom = this.getHeight();

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The overlay is drawn after the image so that it sits on top.
        drawOverlay(canvas);
    }

    protected void drawOverlay(Canvas canvas) {
        // Centres the icon in the bottom strip. Height 200, strip 40 and icon 20 give 200 - 30 =
        // 170, so the icon spans 170 to 190.
        iconTop = getHeight() - (iconHeight + backupIcon.getHeight()) / 2;
        // state 4 shows the backup icon on a shaded bottom strip
        if (state == 4) {
            canvas.drawRect(bottomRect, overlayPaint);
            canvas.drawBitmap(backupIcon, iconMargin, iconTop, null);
        }
        // The box drawable is stretched over the whole view, not drawn at its intrinsic size.
        if (mode == MODE_SELECTED) {
            if (checked) {
                checkedDrawable.setBounds(0, 0, getWidth(), getHeight());
                checkedDrawable.draw(canvas);
            } else {
                uncheckedDrawable.setBounds(0, 0, getWidth(), getHeight());
                uncheckedDrawable.draw(canvas);
            }
        }
        // The pressed tint is painted only outside selected mode.
        if (!released) {
            if (MODE_SELECTED != mode) {
                canvas.drawColor(0x3F000000);
            }
        }
    }

    /**
     * Sets mode, checked and state together, with a single redraw.
     */
    public void update(int mode, boolean checked, int state) {
        this.mode = mode;
        this.checked = checked;
        this.state = state;
        invalidate();
    }

    public void setCheck(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touchShadow off, events go straight to ImageView and released keeps its current
        // value.
        if (!touchShadow) {
            return super.onTouchEvent(event);
        }
        // A null event is reported as not handled.
        if (event == null)
            return false;
        int action = event.getAction();
        if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
            released = true;
            invalidate();
        } else if (MotionEvent.ACTION_DOWN == action) {
            released = false;
            invalidate();
        }
        // Always passes the event on to ImageView afterwards, so click handling still works.
        return super.onTouchEvent(event);
    }

    public void setTouchShadow(boolean shadow) {
        this.touchShadow = shadow;
    }

    /**
     * Only triggers a redraw here; it is UploadPhotoView's overlay that reads the flag.
     */
    public void setBackup(boolean isBackup) {
        this.backup = isBackup;
        invalidate();
    }
}
