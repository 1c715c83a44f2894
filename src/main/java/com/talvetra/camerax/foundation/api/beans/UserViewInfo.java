/*
 * Lets a photo's url and thumbnail bounds pass through a Parcel: writeToParcel writes url then
 * bounds, the Parcel constructor reads them back in that order, and CREATOR builds instances from
 * the Parcel for the framework.
 */
package com.talvetra.camerax.foundation.api.beans;

import android.graphics.Rect;
import android.os.Parcel;

import com.talvetra.foundation.api.entity.IThumbViewInfo;

/**
 * A photo shown in the viewer, with the screen bounds of its thumbnail for the zoom animation.
 */
public class UserViewInfo implements IThumbViewInfo {

    private String url;
    /**
     * Null until setBounds is called; a null Rect is written and read back as null.
     */
    private Rect bounds;

    public UserViewInfo(String url) {
        this.url = url;
    }

    protected UserViewInfo(Parcel in) {
        // Reads must follow the write order in writeToParcel, or the url would be read from the
        // bounds' bytes.
        url = in.readString();
        bounds = in.readParcelable(Rect.class.getClassLoader());
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeParcelable(bounds, flags);
    }

    public static final Creator<UserViewInfo> CREATOR = new Creator<UserViewInfo>() {
        @Override
        public UserViewInfo createFromParcel(Parcel in) {
            return new UserViewInfo(in);
        }

        @Override
        public UserViewInfo[] newArray(int size) {
            return new UserViewInfo[size];
        }
    };
}
