/*
 * Drives zoom and bounce-back animations of a ScrollZoomImageView as a chain of numbered messages,
 * each step scheduling the next through the view's handler. Message 1 clamps the view's scale to
 * its min and max and either starts a four-frame zoom (steps 1 to 4) or goes straight to the
 * bounds check. Message 5 checks whether the image has left the view's edges and, if so, slides it
 * back over steps 5 to 8. The view's scale, offset and bound fields are read, and its animating
 * and locked flags are set for the length of each animation.
 */
package com.qihoo.yunpan.ui;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

/**
 * Holds the step factor, frame delay, target scale and bounce offsets between messages, since each
 * step runs as a separate message.
 */
class ZoomAnimationHandler extends Handler {
    final ScrollZoomImageView view;
    private int frameDelay2;
    private float scaleFactor2;
    private float offsetY2;
    private float offsetX2;
    private float targetScale;
    /**
     * Reloaded from the view's image matrix at the start of every message, so each step works on
     * the current matrix.
     */
    private Matrix matrix = new Matrix();

    ZoomAnimationHandler(ScrollZoomImageView view) {
        super();
        this.view = view;
        // Default frame delay is 30 ms; the no-zoom path raises it to 50 ms before the bounds
        // check.
        this.frameDelay2 = 30;
        this.scaleFactor2 = 1.0F;
        this.offsetX2 = .0F;
        this.offsetY2 = .0F;

    }

    @Override
    public void handleMessage(Message m) {
        super.handleMessage(m);
        matrix.set(view.getImageMatrix());

        switch (m.what) {
            case 1: {
                this.targetScale = view.scale;
                // 检查当前目标缩放数值，限制在最小值和最大值之间
                if (this.view.scale < this.view.minScale) {
                    this.targetScale = this.view.minScale;
                }
                if (this.view.scale > this.view.maxScale) {
                    this.targetScale = this.view.maxScale;
                }
                // 如果目标缩放比例为100%，直接进入回弹检查
                this.scaleFactor2 = targetScale / view.scale;
                // Truncation treats ratios from 1.00 up to but below 1.01 as no zoom; 0.999 gives
                // 99 and still animates.
                if ((int) (this.scaleFactor2 * 100) == 100) {
                    this.frameDelay2 = 50;
                    this.view.handler.sendEmptyMessage(5);
                    break;
                }
                // 执行图像缩放
                view.animating = true;
                // The fourth root splits the zoom into equal steps, e.g. scale 0.5 with minScale 1
                // gives ratio 2 and a step of about 1.189, so steps 1 to 3 together reach about
                // 1.68x.
                this.scaleFactor2 = (float) Math.sqrt(Math.sqrt(this.scaleFactor2));
                this.frameDelay2 = 30;
                view.applyZoom(this.matrix, scaleFactor2);
                // 递归第二步动作
                this.view.handler.sendEmptyMessageDelayed(2, this.frameDelay2);
                break;
            }
            case 2: {
                this.view.applyZoom(matrix, this.scaleFactor2);
                this.view.handler.sendEmptyMessageDelayed(3, this.frameDelay2);
                break;
            }
            case 3: {
                this.view.applyZoom(matrix, this.scaleFactor2);
                this.view.handler.sendEmptyMessageDelayed(4, this.frameDelay2);
                break;
            }
            case 4: {
                // The last step recomputes the ratio from view.scale at that moment, so rounding
                // from the earlier steps does not carry into the final scale.
                scaleFactor2 = targetScale / this.view.scale;
                this.view.applyZoom(matrix, scaleFactor2);
                this.view.handler.sendEmptyMessageDelayed(5, this.frameDelay2);
                view.animating = false;
                break;
            }
            case 5: {
                // 检查是否超过边界，计算回弹距离
                updateScrollBounds();
                // Offsets under one pixel truncate to zero and trigger no bounce.
                if (((int) this.offsetX2 != 0) || ((int) this.offsetY2 != 0)) {
                    // 执行回弹第一步动画
                    view.locked = true;
                    // Steps 5, 6 and 7 each move a quarter of the offset, e.g. a 40 px overshoot
                    // moves 10 px per step; step 8 then applies whatever gap updateScrollBounds
                    // finds.
                    this.view.applyTranslation(matrix, this.offsetX2 / 4, this.offsetY2 / 4);
                    // 递归回弹第二步
                    this.view.handler.sendEmptyMessageDelayed(6, this.frameDelay2);
                    break;
                }
                break;
            }
            case 6: {
                // 执行回弹第二步动画
                this.view.applyTranslation(matrix, this.offsetX2 / 4, this.offsetY2 / 4);
                // 递归回弹第三步
                this.view.handler.sendEmptyMessageDelayed(7, this.frameDelay2);
                break;
            }
            case 7: {
                // 执行回弹最后一步动画
                this.view.applyTranslation(matrix, this.offsetX2 / 4, this.offsetY2 / 4);
                // 递归回弹结束动作
                this.view.handler.sendEmptyMessageDelayed(8, this.frameDelay2);
                break;
            }
            case 8: {
                // Re-measures the bounds so the final move closes the actual remaining gap, then
                // clears the offsets for the next bounce.
                updateScrollBounds();
                this.view.applyTranslation(matrix, this.offsetX2, this.offsetY2);
                this.offsetX2 = .0F;
                this.offsetY2 = .0F;
                // 回弹结束，解除锁定
                view.locked = false;
                break;
            }
        }
    }

    /**
     * Offsets are written only for edges that are out of bounds; any other offset keeps its
     * earlier value.
     */
    private void updateScrollBounds() {
        if (view.offsetX > 0)
            offsetX2 = 0 - view.offsetX;
        if (view.offsetY > 0)
            offsetY2 = 0 - view.offsetY;
        // The right and bottom checks run last, so when the image is smaller than the view and
        // both edges are out, these win.
        if (view.rightBound < view.viewWidth)
            offsetX2 = view.viewWidth - view.rightBound;
        if (view.bottomBound < view.viewHeight)
            offsetY2 = view.viewHeight - view.bottomBound;
    }
}
