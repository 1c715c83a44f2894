/*
 * Parcelable.Creator for AspectRatio. It consumes two ints and builds the value through
 * AspectRatio.of. newArray returns an all-null array of the requested size.
 */
package com.talvetra.camerax.media.utils

import android.os.Parcel
import android.os.Parcelable

/**
 * Reads width then height, the order AspectRatio.writeToParcel writes them.
 */
class AspectRatioCreator : Parcelable.Creator<AspectRatio> {

    override fun createFromParcel(source: Parcel): AspectRatio {
        val width = source.readInt()
        val height = source.readInt()
        return AspectRatio.of(width, height)
    }

    override fun newArray(size: Int): Array<AspectRatio?> = arrayOfNulls(size)
}
