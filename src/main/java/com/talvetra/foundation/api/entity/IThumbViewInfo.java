/*
 * Describes a thumbnail's image url and screen bounds as a Parcelable.
 */
package com.talvetra.foundation.api.entity;

import android.graphics.Rect;
import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {
    String getUrl();
    Rect getBounds();
}
