/*
 * Boots the app as a launch would and records what appears. The @BeforeClass step brings up the
 * servers. The test then sets Wi-Fi, free space and two camera photos, resolves the launcher
 * activity through the package manager and builds it. shoot() prints each screen's visible texts
 * through printTexts() and renders its decor view into a 480x800 PNG. An activity the launcher
 * starts on top is built and shot the same way.
 */
package com.qihoo.fastergallery;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): boots the app under Robolectric as Android does, the Application from
 * the manifest and then the launcher activity, prints the texts the screen shows and saves a PNG of
 * it to target/start.png; the screen the launcher opens on top (the first-run guide) goes to
 * target/start-next.png. The device has Wi-Fi, storage with 8 GB free, and two generated camera
 * photos in the media store stand-in. Not part of the test suite (surefire runs it only with -Dtest=Start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /** Runs before Robolectric creates the Application, which reads the host setting in its onCreate. */
    @BeforeClass
    public static void servers() throws Exception {
        standin.StandIns.start();
    }

    @Test
    public void start() throws Exception {
        Device.network(android.net.ConnectivityManager.TYPE_WIFI);
        // 8L << 30 is 8589934592 bytes, that is 8 GiB.
        Device.freeSpace(8L << 30);
        // A device with photos: the media store stand-in lists two camera photos.
        Robolectric.setupContentProvider(standin.MediaStoreStandIn.class, android.provider.MediaStore.AUTHORITY);
        for (int i = 1; i <= 2; i++) {
            // Writes IMG_1.jpg and IMG_2.jpg into the camera folder, passing the loop index as the
            // last argument.
            com.qihoo.fastergallery.activity.Screens.photo(com.android.fastergallery.util.GalleryPaths.CAMERA_PATH, "IMG_" + i + ".jpg", i);
        }
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity that matches MAIN/LAUNCHER in this package; if there is none,
        // get(0) throws and the run fails.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        String name = launcher.activityInfo.name;
        Class<? extends Activity> cls;
        // Resolving the class by name keeps this class compiling when the launcher class is
        // absent; that case prints a note and ends the run without failing it.
        try {
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("could not start: the launcher " + name + " is not built yet");
            return;
        }
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views exist before the shot.
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        shoot(activity, "target/start.png");
        // What the launcher opens on top of itself (the first-run guide) is what the user sees next.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        // An implicit intent has no component and cannot be turned into a class here, so only an
        // explicit one is built and shot.
        if (next != null && next.getComponent() != null) {
            Class<? extends Activity> top = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            shoot(Robolectric.buildActivity(top, next).setup().get(), "target/start-next.png");
        }
    }

    private static void shoot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName() + " title: " + activity.getTitle());
        printTexts(root);
        // A fixed 480x800 gives every PNG the same size whatever the default display is; measure
        // and layout must come before draw, or the views have zero size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The target directory must already exist; otherwise FileOutputStream throws and the run
        // fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    private static void printTexts(View v) {
        // INVISIBLE and GONE views are skipped together with their whole subtree, so only what a
        // user could see is printed.
        if (v.getVisibility() != View.VISIBLE) return;
        // Walks depth-first in child order and prints every non-empty TextView text, buttons
        // included, since they extend TextView.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
