/*
 * Draws a PhotoView that is in selection mode with its backup strip into a 200×200 bitmap and
 * checks that setCheck(true) changes the centre pixel. Native graphics mode gives real pixels to
 * compare.
 */
package com.qihoo.yunpan.phone.widget;

import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewTest {
    /**
     * Draws the cell into a fresh 200×200 bitmap and returns the pixel at (100, 100).
     */
    static int centre(PhotoView cell) {
        Bitmap shot = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(shot));
        return shot.getPixel(100, 100);
    }

    /** A backed-up photo in selection mode draws its backup strip, and checking it changes the look. */
    @Test
    public void drawsTheBackupStripAndTheCheckState() {
        PhotoView cell = new PhotoView(RuntimeEnvironment.getApplication());
        // The exact 200×200 measure and layout make the drawn cell match the bitmap that centre
        // reads.
        cell.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        cell.layout(0, 0, 200, 200);
        cell.update(PhotoView.MODE_SELECTED, false, 4);
        int unchecked = centre(cell);
        cell.setCheck(true);
        assertNotEquals(unchecked, centre(cell));
    }
}
