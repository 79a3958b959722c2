/*
 * Lays a WindView out in a real activity window so that it gets a size, then drives the same draw
 * and accessibility paths that the system uses.
 */
package com.prinevan.android.sunshine.app.views;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A runnable example, not a test: Robolectric hosts a WindView as an app would, the dial is drawn
 * into target/windview.png, and the text that accessibility speaks is printed. Run it with
 * mvn -q test -Dtest=WindViewExample -Dspeed=12.4 -Ddirection=45
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WindViewExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        WindView view = new WindView(activity);
        // A missing property falls back to its default, and a non-numeric value makes the parse
        // throw before anything is drawn.
        view.setSpeed(Double.parseDouble(System.getProperty("speed", "12.4")));
        view.setDirection(Float.parseFloat(System.getProperty("direction", "45")));
        activity.setContentView(view);
        // Running the queued main-looper work performs layout; before it the view is 0 by 0 and
        // createBitmap would reject that size.
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist for the stream to open.
        File file = new File("target/windview.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AccessibilityEvent event = AccessibilityEvent.obtain();
        view.dispatchPopulateAccessibilityEvent(event);
        System.out.println("Dial drawn to " + file.getAbsolutePath());
        // This expects the view to add at least one text entry, and only the first one is printed.
        System.out.println("Accessibility speaks: " + event.getText().get(0));
    }
}
