/*
 * Lays out the progress layout at 400 by 20 with a quarter of the progress filled, draws it into a
 * bitmap, and checks pixels inside the filled part, at its edge, and past it.
 */
package com.qihoo.yunpan.phone.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * In NATIVE mode a Canvas really fills the bitmap's pixels, which the pixel reads below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgressedRelativeLayoutTest {
    /** The transfer progress bar paints its filled part with the R.color gradient, and nothing past it. */
    @Test
    public void paintsTheFilledFraction() {
        ProgressedRelativeLayout bar = new ProgressedRelativeLayout(RuntimeEnvironment.getApplication(), null);
        // A quarter of the 400-pixel width, so the filled part should end near x = 100.
        bar.setProgress(0.25f);
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 20);
        Bitmap shot = Bitmap.createBitmap(400, 20, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(shot));
        int end = bar.getResources().getColor(com.qihoo.fastergallery.R.color.trans_progress_end);
        // x = 90 lies inside the filled part, so it is painted. x = 99, just before the edge,
        // matches the gradient's end colour within 8 in the blue channel. x = 150 lies past the
        // edge and stays fully transparent, with pixel value 0.
        assertTrue(Color.alpha(shot.getPixel(90, 10)) > 0);
        assertEquals(Color.blue(end), Color.blue(shot.getPixel(99, 10)), 8);
        assertEquals(0, shot.getPixel(150, 10));
    }
}
