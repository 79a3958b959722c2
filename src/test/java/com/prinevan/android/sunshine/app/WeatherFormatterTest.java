/*
 * Checks, under Robolectric with the app's resources, that speeds round to whole numbers and that
 * bearings land on the right compass point at a sector edge and at the wrap.
 */
package com.prinevan.android.sunshine.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherFormatterTest {

    @Test
    public void roundsSpeedAndPicksCompassPoint() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("12", WeatherFormatter.formatWindSpeed(context, 12.4));
        assertEquals("Wind 12 km/h N", WeatherFormatter.formatWindDescription(context, 12.4f, 22.4f));
        // 22.5/45 = 0.5, which Math.round rounds up to index 1, while 22.4 stays at 0.
        assertEquals("Wind 12 km/h NE", WeatherFormatter.formatWindDescription(context, 12.4f, 22.5f));
        assertEquals("Wind 0 km/h N", WeatherFormatter.formatWindDescription(context, 0f, 350f));
        assertEquals("Wind 0 km/h N", WeatherFormatter.formatWindDescription(context, 0f, 360f));
    }
}
