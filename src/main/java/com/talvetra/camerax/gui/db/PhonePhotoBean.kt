package com.talvetra.camerax.gui.db

import android.os.Parcel
import android.os.Parcelable
import com.talvetra.foundation.db.DBColumn
import com.talvetra.foundation.db.DBTable
import com.talvetra.foundation.db.DBType

/**
 * A row of the phone album table: one MediaStore photo or video, with the image metadata read from
 * it and the ids of the faces found in it.
 */
@DBTable(tableName = "PhonePhotoBean")
class PhonePhotoBean() : BasePhotoBean(), Parcelable {
    @DBColumn(type = DBType.INTEGER, makeIndex = true)
    var localId: Int = 0
    @DBColumn(type = DBType.TEXT)
    var path: String = ""
    @DBColumn(type = DBType.TEXT)
    var metaData: String = ""
    @DBColumn(type = DBType.INTEGER)
    var orientation: Int = 0
    @DBColumn(type = DBType.BOOLEAN)
    var doki: Boolean = false
    @DBColumn(type = DBType.BOOLEAN)
    var photo: Boolean = true
    @DBColumn(type = DBType.LONG)
    var createTime: Long = 0
    @DBColumn(type = DBType.INTEGER)
    var videoDuration: Int = 0
    @DBColumn(type = DBType.TEXT)
    var userIDs: String = ""

    /** Video length in milliseconds; 0 for photos. */
    val duration: Int
        get() = videoDuration

    val isDoki: Boolean
        get() = doki

    val isPhoto: Boolean
        get() = photo

    constructor(parcel: Parcel) : this() {
        localId = parcel.readInt()
        path = parcel.readString() ?: ""
        metaData = parcel.readString() ?: ""
        orientation = parcel.readInt()
        doki = parcel.readInt() == 1
        photo = parcel.readInt() == 1
        createTime = parcel.readLong()
        videoDuration = parcel.readInt()
        userIDs = parcel.readString() ?: ""
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(localId)
        dest.writeString(path)
        dest.writeString(metaData)
        dest.writeInt(orientation)
        dest.writeInt(if (doki) 1 else 0)
        dest.writeInt(if (photo) 1 else 0)
        dest.writeLong(createTime)
        dest.writeInt(videoDuration)
        dest.writeString(userIDs)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PhonePhotoBean> {
        override fun createFromParcel(parcel: Parcel): PhonePhotoBean = PhonePhotoBean(parcel)
        override fun newArray(size: Int): Array<PhonePhotoBean?> = arrayOfNulls(size)
    }
}
