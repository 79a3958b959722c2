/*
 * Rebuilds WindView saved state from a parcel by handing it to the SavedState parcel constructor,
 * and allocates arrays of that state type.
 */
package com.prinevan.android.sunshine.app.views;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<WindView.SavedState> {
    @Override
    public WindView.SavedState createFromParcel(Parcel in) {
        return new WindView.SavedState(in);
    }

    @Override
    public WindView.SavedState[] newArray(int size) {
        return new WindView.SavedState[size];
    }
}
