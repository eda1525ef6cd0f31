/*
 * Helpers shared by the activity tests. waitFor polls a condition while advancing the main looper,
 * so callbacks that background managers post to the main thread run between checks. photo writes a
 * real JPEG with EXIF data and registers it in the media store provider. shoot renders a view tree
 * at a fixed 480x800 size and saves it as a PNG.
 */
package com.qihoo.fastergallery.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Test helpers: wait for background work, save a screen as a PNG under target/screens. */
public class Screens {
	/**
	 * Up to 100 rounds: each sleeps 30 ms so background threads progress, then advances the main
	 * looper by 30 ms so posted and delayed tasks run, about three seconds in all. The final
	 * assert checks once more, so a condition that turns true on the last round still passes.
	 */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(30));
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** A 1200x900 JPEG photo (about 1.5 MB) with an EXIF block in folder dir, recorded in the media store stand-in as a scan would. */
	public static File photo(String dir, String name, long seed) throws Exception {
		Bitmap b = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
		java.util.Random r = new java.util.Random(seed);
		// Every second pixel in both directions gets a seeded random colour, so the JPEG does not
		// shrink to almost nothing and the same seed always gives the same pixels.
		for (int y = 0; y < 900; y += 2) for (int x = 0; x < 1200; x += 2) b.setPixel(x, y, 0xff000000 | r.nextInt(0xffffff));
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		android.media.ExifInterface exif = new android.media.ExifInterface(f.getAbsolutePath()); // a camera's EXIF block
		exif.setAttribute(android.media.ExifInterface.TAG_DATETIME_ORIGINAL, "2026:12:01 10:00:00");
		exif.saveAttributes();
		standin.MediaStoreStandIn.addImage(org.robolectric.RuntimeEnvironment.getApplication(), f);
		return f;
	}

	public static void shoot(Activity activity, String name) throws Exception {
		shoot(activity.getWindow().getDecorView(), name);
	}

	/**
	 * Measures and lays out explicitly at exactly 480x800, so the drawing has a known size
	 * whatever layout ran before. A later shot with the same name overwrites the file.
	 */
	public static void shoot(View root, String name) throws Exception {
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The path is relative to the working directory the tests run in.
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
