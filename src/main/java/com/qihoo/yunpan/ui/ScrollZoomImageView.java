/*
 * Image view that lets the user drag and pinch-zoom a bitmap by editing its image matrix, while
 * tracking where the image sits in offsetX, offsetY, scale, rightBound and bottomBound. The first
 * draw after a new drawable or a size change runs fitToView, which scales the bitmap to cover the
 * view and sets the zoom range. onTouchEvent then sends drags to applyTranslation and pinches to
 * applyZoom, which keep those fields in step with the matrix. getVisualBitmap uses the fields to
 * cut out the part of the bitmap now on screen, and after each finger lift a delayed message goes
 * to ZoomAnimationHandler.
 */
package com.qihoo.yunpan.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ScrollZoomImageView extends ImageView {

    public static final String TAG = "ScrollZoomImageView";

    /**
     * Set when the drawable or size changes and cleared once fitToView runs on the next draw; with
     * no bitmap fitToView sets it again, so the fit is retried.
     */
    private boolean needsFit = true;
    private boolean scrollable = true;
    private boolean zoomable = true;

    public int viewWidth;
    public int viewHeight;
    private int imageWidth;
    private int imageHeight;
    float minScale;
    float maxScale;
    private float downX;
    private float downY;
    private long downTime;
    /**
     * Position of the scaled image's top-left corner in view pixels; negative when the image
     * overflows the left or top edge.
     */
    float offsetX;
    float offsetY;
    /**
     * Right and bottom edges of the scaled image in view pixels, kept equal to offset plus scale
     * times the bitmap size.
     */
    float rightBound;
    float bottomBound;
    float scale;

    private boolean multiTouch;
    /**
     * Finger distance at the previous pinch event; its ratio to the current distance gives the
     * zoom step.
     */
    private double lastPinchDistance;

    private View.OnClickListener clickListener;

    boolean locked;
    boolean animating;

    private float lastX;
    private float lastY;

    Handler handler = new ZoomAnimationHandler(this);


    public ScrollZoomImageView(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public ScrollZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public ScrollZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    /**
     * 处理用户点击、拖动屏幕的操作。 圖片缩放处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true at the end keeps the whole gesture on this view, so it goes on to get the
        // move and up events.
        super.onTouchEvent(event);

        final Bitmap bitmap = getImageBitmap();

        final Matrix matrix = new Matrix();
        matrix.set(getImageMatrix());

        // 当前位置
        float x = event.getX();
        float y = event.getY();

        float p1 = 0;
        float p2 = 0;
        // With one pointer the distance keeps its last pinch value, so a move after one finger
        // lifts zooms by a ratio of 1.
        double distance = lastPinchDistance;
        if (event.getPointerCount() > 1) {
            p1 = event.getX(0);
            p2 = event.getY(0);
            distance = Math.hypot(event.getX(1) - p1, event.getY(1) - p2);
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                lastX = x;
                lastY = y;

                downX = x;
                downY = y;
                downTime = System.currentTimeMillis();
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (touchListener != null && bitmap != null) {
                    touchListener.onGestureStart();
                }

                if (clickListener != null) {
                    //移动距离和按下时间都很小时,判断为点击事件
                    float xD = downX - x;
                    float yD = downY - y;
                    long dt = System.currentTimeMillis() - downTime;
                    // A tap is a lift within 5 pixels of the press on both axes and less than 200
                    // ms after it.
                    if (Math.abs(xD) < 5 && Math.abs(yD) < 5 && dt < 200) {
                        clickListener.onClick(this);
                    }
                }

                // 恢复图片
                multiTouch = false;
                handler.sendEmptyMessageDelayed(1, 30);
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                multiTouch = true;
                // The second finger sets the baseline distance that the first pinch move is
                // divided by.
                lastPinchDistance = distance;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (touchListener != null && bitmap != null) {
                    touchListener.onGestureStart();
                }

                if (multiTouch) {
                    // 处理缩放逻辑
                    if (zoomable && !animating && !locked) {
                        // 计算缩放比例，是否超出范围等
                        float d2 = (float) (distance / lastPinchDistance);
                        // Each event zooms by at most 20 percent either way; if that would shrink
                        // below 0.8 of minScale or grow past 1.3 of maxScale, the step becomes 1.
                        // Example: minScale 0.5, scale 0.42 and ratio 0.9 give 0.378, below 0.4,
                        // so there is no zoom.
                        if (d2 > 1.2) {
                            d2 = 1.2f;
                        }
                        if (d2 < 0.8) {
                            d2 = 0.8f;
                        }

                        if (scale * d2 < minScale * 0.8 && d2 < 1) {
                            d2 = 1;
                        }

                        if (scale * d2 > maxScale * 1.3 && d2 > 1) {
                            d2 = 1;
                        }
                        lastPinchDistance = distance;
                        applyZoom(matrix, d2);
                    }
                } else {
                    // 处理平移逻辑
                    if (scrollable && !animating && !locked) {
                        float dx = x - lastX;
                        float dy = y - lastY;
                        lastX = x;
                        lastY = y;

                        final double d = Math.hypot(dx, dy);

                        // Caps one move at 50 pixels and keeps its direction: dx 60 and dy 80 give
                        // length 100 and ratio 0.5, so the move becomes 30 and 40.
                        if (d > 50) {
                            final double r = 50 / d;
                            dx *= r;
                            dy *= r;
                        }

                        // 不能向右滑动形成左侧空白的限制
                        if (offsetX + dx > 0 && dx > 0) {
                            // Moves only far enough to bring the image's left edge to x = 0.
                            dx = -offsetX;
                        }
                        if (offsetY + dy > 0 && dy > 0) {
                            dy = -offsetY;
                        }

                        // 不能向左滑动形成右侧空白的限制
                        if (viewWidth - (offsetX + dx + scale * imageWidth) > 0 && dx < 0) {
                            // Sets dx so the image's right edge, offsetX + scale * imageWidth,
                            // lands exactly on viewWidth.
                            dx = viewWidth - offsetX - scale * imageWidth;
                        }
                        if (viewHeight - (offsetY + dy + scale * imageHeight) > 0 && dy < 0) {
                            dy = viewHeight - offsetY - scale * imageHeight;
                        }

                        applyTranslation(matrix, dx, dy);

                    }
                }
                break;
            }
            default:
                break;
        }

        return true;
    }

    /**
     * 处理缩放
     */
    final synchronized void applyZoom(Matrix matrix, float f) {
        // Zooms about the view centre, and the offset moves with it: new offset = centre + (old -
        // centre) * f. Example: width 1000, offsetX 100 and f 1.2 give 500 - 400 * 1.2 = 20.
        final int px = (int) (viewWidth * 0.5f);
        final int py = (int) (viewHeight * 0.5f);
        matrix.postScale(f, f, px, py);
        scale *= f;
        offsetX = px + (offsetX - px) * f;
        offsetY = py + (offsetY - py) * f;
        rightBound = offsetX + scale * imageWidth;
        bottomBound = offsetY + scale * imageHeight;

        setImageMatrix(matrix);

    }

    /**
     * 处理移动中的逻辑
     */
    final synchronized void applyTranslation(Matrix matrix, float f1, float f2) {
        matrix.postTranslate(f1, f2);
        offsetX += f1;
        offsetY += f2;
        rightBound = offsetX + scale * imageWidth;
        bottomBound = offsetY + scale * imageHeight;

        setImageMatrix(matrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Fitting waits for a draw, when getWidth and getHeight are known.
        if (needsFit) {
            needsFit = false;
            fitToView();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        needsFit = true;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 按照原比例,缩放图片大小
     */
    private void fitToView() {
        final Bitmap bitmap = getImageBitmap();
        if (bitmap != null) {
            final Matrix matrix = new Matrix();
            matrix.set(getImageMatrix());

            // 适应当前显示，产生初始状态
            viewWidth = getWidth();
            viewHeight = getHeight();

            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();

            float scale;
            float offsetX = 0;
            float offsetY = 0;
            // Cross-multiplied aspect test: a relatively wider image is scaled to the view height
            // and centred across, a taller one to the width and centred down, so the image covers
            // the view. Example: a 2000x1000 bitmap in a 1000x1000 view gives scale 1 and offsetX
            // -500.
            if (imageWidth * viewHeight > viewWidth * imageHeight) {
                scale = ((float) viewHeight / imageHeight);
                offsetX = (viewWidth - imageWidth * scale) * 0.5f;
            } else {
                scale = ((float) viewWidth / imageWidth);
                offsetY = (viewHeight - imageHeight * scale) * 0.5f;
            }
            this.scale = scale;

            // The cover scale becomes the lower zoom limit and three times it the upper one.
            setMinScale(scale);

            // setScale replaces whatever the copied matrix held before the centring translation is
            // added.
            matrix.setScale(scale, scale);
            matrix.postTranslate(offsetX, offsetY);

            this.offsetX = offsetX;
            this.offsetY = offsetY;
            rightBound = this.offsetX + scale * imageWidth;
            bottomBound = this.offsetY + scale * imageHeight;

            setImageMatrix(matrix);

        } else {
            needsFit = true;
        }
    }

    /**
     * 设置最小值
     */
    private void setMinScale(float ms) {
        minScale = ms;
        maxScale = minScale * 3;
    }

    /**
     * 获取底层的bitmap
     */
    private Bitmap getImageBitmap() {
        Bitmap bitmap = null;
        // Any drawable that is not a BitmapDrawable gives null here.
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        return bitmap;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    /**
     * 获取当前可见的bitmap
     */
    public Bitmap getVisualBitmap() {
        Bitmap bitmap = getImageBitmap();
        Bitmap vb = null;
        if (bitmap != null && !bitmap.isRecycled()) {

            double rw = rightBound - offsetX;
            double rh = bottomBound - offsetY;
            // Maps the view rectangle back to bitmap pixels by dividing by the displayed size and
            // rounding. With offsetX -500, displayed width 2000 and bitmap width 2000 in a
            // 1000-wide view, left is 500 and right 1500.
            int left = (int) ((0 - offsetX) / rw * imageWidth + 0.5);
            int top = (int) ((0 - offsetY) / rh * imageHeight + 0.5);
            int right = (int) ((viewWidth - offsetX) / rw * imageWidth + 0.5);
            int bottom = (int) ((viewHeight - offsetY) / rh * imageHeight + 0.5);

            int w = right - left;
            int h = bottom - top;

            if (w <= 0 || h <= 0) {
                return null;
            }

            // Width and height are taken before clamping, then trimmed so the rectangle stays
            // inside the bitmap for createBitmap.
            if (left < 0) {
                left = 0;
            }

            if (top < 0) {
                top = 0;
            }

            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();

            if (bw < left + w) {
                w = bw - left;
            }

            if (bh < top + h) {
                h = bh - top;
            }

            vb = Bitmap.createBitmap(bitmap, left, top, w, h);
        }

        return vb;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        needsFit = true;
        super.setImageDrawable(drawable);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is kept here and not passed to the superclass, so it fires only from the
        // tap test in onTouchEvent.
        clickListener = l;
    }

    private GestureListener touchListener;

    /**
     * Its onGestureStart is called on every move and on each lift while a bitmap is shown.
     */
    public void setOnMyTouchListener(GestureListener l) {
        touchListener = l;
    }

}
