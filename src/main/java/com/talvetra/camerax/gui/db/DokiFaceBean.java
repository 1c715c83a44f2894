package com.talvetra.camerax.gui.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvetra.foundation.db.DBColumn;
import com.talvetra.foundation.db.DBTable;
import com.talvetra.foundation.db.DBType;

/**
 * A face saved from the app's own photos: its crop at path, the Base64 raw face data, its style,
 * and how many photos show it. hide is true while the face is listed in the album.
 */
@DBTable(tableName = "DokiFaceBean")
public class DokiFaceBean extends BasePhotoBean implements Parcelable {

    @DBColumn(primary = true, notNull = true)
    public String userId = "";

    @DBColumn
    public String userName = "";

    /** Row id the tabbed album deletes by; nothing assigns it yet. */
    @DBColumn(type = DBType.INTEGER)
    public int resid = 0;

    @DBColumn
    public String path = "";

    @DBColumn
    public String rawFaceData = "";

    @DBColumn
    public String styleId = "";

    @DBColumn
    public String styleName = "";

    @DBColumn(type = DBType.INTEGER)
    public int count = 0;

    @DBColumn
    public boolean hide = false;

    @DBColumn(type = DBType.LONG)
    public long editTime = 0L;

    public DokiFaceBean() {
    }

    protected DokiFaceBean(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        path = in.readString();
        rawFaceData = in.readString();
        styleId = in.readString();
        styleName = in.readString();
        count = in.readInt();
        hide = in.readByte() != 0;
        editTime = in.readLong();
    }

    public String getUserId() {
        return userId;
    }

    public String getPath() {
        return path;
    }

    public boolean isHide() {
        return hide;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(path);
        dest.writeString(rawFaceData);
        dest.writeString(styleId);
        dest.writeString(styleName);
        dest.writeInt(count);
        dest.writeByte((byte) (hide ? 1 : 0));
        dest.writeLong(editTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DokiFaceBean> CREATOR = new Creator<DokiFaceBean>() {
        @Override
        public DokiFaceBean createFromParcel(Parcel in) {
            return new DokiFaceBean(in);
        }

        @Override
        public DokiFaceBean[] newArray(int size) {
            return new DokiFaceBean[size];
        }
    };
}
