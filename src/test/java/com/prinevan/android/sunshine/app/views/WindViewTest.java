/*
 * Hosts WindView in a Robolectric activity to check its measurement, drawn pixels, spoken text,
 * change announcements and saved state, using native graphics so that real pixels can be read
 * back.
 */
package com.prinevan.android.sunshine.app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.prinevan.android.sunshine.app.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WindViewTest {

    /**
     * JUnit builds a new test instance for each method, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void measuresSquareAndDrawsDial() {
        WindView view = new WindView(activity);
        view.setSpeed(12.4);
        view.setDirection(90);
        // This gives an exact 200 by 300 box, and the view is expected to settle on the smaller
        // side for both dimensions.
        activity.setContentView(view, new ViewGroup.LayoutParams(200, 300));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, view.getMeasuredWidth());
        assertEquals(200, view.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int ring = activity.getColor(R.color.sunshine_dark_blue);
        // Direction 90 should light the right edge at mid height, while the left edge keeps the
        // ring colour and a point inside the ring shows the background.
        assertEquals(activity.getColor(R.color.wind_direction_highlight), bitmap.getPixel(193, 100));
        assertEquals(ring, bitmap.getPixel(7, 100));
        assertEquals(activity.getColor(R.color.background_material_light), bitmap.getPixel(100, 30));
        int black = activity.getColor(R.color.black);
        // Counts the exactly black pixels in the central 80 by 80 square; only exact matches
        // count, so more than 100 shows that the speed text was drawn.
        int text = 0;
        for (int x = 60; x < 140; x++) {
            for (int y = 60; y < 140; y++) {
                text += bitmap.getPixel(x, y) == black ? 1 : 0;
            }
        }
        assertTrue("text pixels: " + text, text > 100);
    }

    @Test
    public void speaksDescriptionAndAnnouncesOnlyWhileEnabled() {
        WindView view = new WindView(activity);
        view.setSpeed(12.4);
        view.setDirection(45);
        AccessibilityEvent event = AccessibilityEvent.obtain();
        view.dispatchPopulateAccessibilityEvent(event);
        // 45 degrees picks NE and 12.4 rounds to 12, as in WeatherFormatter.
        assertEquals("[Wind 12 km/h NE]", event.getText().toString());

        List<Integer> sent = new ArrayList<>();
        // The delegate records event types instead of sending them, so the test sees what the view
        // asks to announce.
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                sent.add(eventType);
            }
        });
        AccessibilityManager manager =
                (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        shadowOf(manager).setEnabled(false);
        view.setSpeed(3);
        assertTrue(sent.isEmpty());
        shadowOf(manager).setEnabled(true);
        // Only this change is recorded, because the earlier setSpeed(3) sent nothing while
        // accessibility was off.
        view.setSpeed(5);
        assertEquals(List.of(AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED), sent);
    }

    @Test
    public void savedStateSurvivesParcel() {
        WindView view = new WindView(activity);
        // Hierarchy state is stored under the view id, so without one nothing would be saved; key
        // 7 is read back below.
        view.setId(7);
        view.setSpeed(12.4);
        view.setDirection(45);
        SparseArray<Parcelable> saved = new SparseArray<>();
        view.saveHierarchyState(saved);

        Parcel parcel = Parcel.obtain();
        saved.get(7).writeToParcel(parcel, 0);
        // Rewinds so that createFromParcel reads from the start.
        parcel.setDataPosition(0);
        SparseArray<Parcelable> restored = new SparseArray<>();
        restored.put(7, WindView.SavedState.CREATOR.createFromParcel(parcel));
        WindView copy = new WindView(activity);
        copy.setId(7);
        copy.restoreHierarchyState(restored);
        // A zero delta demands exactly 12.4, so the saved speed is the raw value, not the rounded
        // text.
        assertEquals(12.4, copy.getSpeed(), 0);
        assertEquals(45f, copy.getDirection(), 0);
    }
}
