/*
 * Turns wind readings into display text: speeds are rounded to whole numbers and a bearing picks a
 * name from the compass_points array.
 */
package com.prinevan.android.sunshine.app;

import android.content.Context;

/**
 * Formats the wind texts that WindView draws and speaks, from the formats in strings.xml.
 */
public final class WeatherFormatter {

    private WeatherFormatter() {
    }

    public static String formatWindSpeed(Context context, double speed) {
        return context.getString(R.string.format_wind_speed, Math.round(speed));
    }

    /** Each compass point covers the 45 degrees centred on it; 0 and 360 are N. */
    public static String formatWindDescription(Context context, float speed, float degrees) {
        String[] points = context.getResources().getStringArray(R.array.compass_points);
        // With eight points, 22.5/45 rounds to index 1 and 360/45 = 8 wraps to 0; floorMod also
        // keeps negative bearings in range.
        return context.getString(R.string.format_wind_description, Math.round(speed),
                points[Math.floorMod(Math.round(degrees / 45f), points.length)]);
    }
}
