package com.talvetra.camerax.gui.db

import android.os.Parcel
import android.os.Parcelable
import com.talvetra.foundation.db.DBColumn
import com.talvetra.foundation.db.DBTable
import com.talvetra.foundation.db.DBType

/**
 * A saved face: its crop on disk, its raw feature data (Base64), the style it was shot with, and
 * how many album photos show it. hide=true keeps it in the album's face list.
 */
@DBTable(tableName = "DokiFaceBean")
class DokiFaceBean() : Parcelable {
    @DBColumn(type = DBType.TEXT, primary = true)
    var userId: String = ""
    @DBColumn(type = DBType.TEXT)
    var userName: String = ""
    @DBColumn(type = DBType.TEXT)
    var rawFaceData: String = ""
    @DBColumn(type = DBType.TEXT)
    var path: String = ""
    @DBColumn(type = DBType.TEXT)
    var styleId: String = ""
    @DBColumn(type = DBType.TEXT)
    var styleName: String = ""
    @DBColumn(type = DBType.INTEGER)
    var count: Int = 0
    @DBColumn(type = DBType.BOOLEAN)
    var hide: Boolean = false
    @DBColumn(type = DBType.LONG)
    var editTime: Long = 0
    @DBColumn(type = DBType.INTEGER)
    var resid: Int = 0

    val isHide: Boolean
        get() = hide

    constructor(parcel: Parcel) : this() {
        userId = parcel.readString() ?: ""
        userName = parcel.readString() ?: ""
        rawFaceData = parcel.readString() ?: ""
        path = parcel.readString() ?: ""
        styleId = parcel.readString() ?: ""
        styleName = parcel.readString() ?: ""
        count = parcel.readInt()
        hide = parcel.readInt() == 1
        editTime = parcel.readLong()
        resid = parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userId)
        dest.writeString(userName)
        dest.writeString(rawFaceData)
        dest.writeString(path)
        dest.writeString(styleId)
        dest.writeString(styleName)
        dest.writeInt(count)
        dest.writeInt(if (hide) 1 else 0)
        dest.writeLong(editTime)
        dest.writeInt(resid)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DokiFaceBean> {
        override fun createFromParcel(parcel: Parcel): DokiFaceBean = DokiFaceBean(parcel)
        override fun newArray(size: Int): Array<DokiFaceBean?> = arrayOfNulls(size)
    }
}
