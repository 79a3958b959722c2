/*
 * Declares an empty package-private class with no members.
 */
package com.prinevan.android.sunshine.app.views;

class WindViewHelper {
}
