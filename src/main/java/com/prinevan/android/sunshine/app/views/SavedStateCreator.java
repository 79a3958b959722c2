package com.prinevan.android.sunshine.app.views;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Backs WindView.SavedState.CREATOR. Reading goes through the Parcel constructor, so it follows
 * the field order of writeToParcel.
 */
final class SavedStateCreator implements Parcelable.Creator {
    public WindView.SavedState readState(Parcel in) {
        return new WindView.SavedState(in);
    }

    public WindView.SavedState[] newStateArray(int size) {
        return new WindView.SavedState[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readState(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newStateArray(size);
    }
}
