/*
 * Describes one gallery item both as a database row, whose columns come from the DBColumn fields,
 * and as a Parcelable that can be passed between Android components. The Parcel constructor and
 * writeToParcel move the same nine fields in the same order, and CREATOR rebuilds single objects
 * and arrays from that stream.
 */
package com.talvetra.camerax.gui.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvetra.foundation.db.DBColumn;
import com.talvetra.foundation.db.DBTable;
import com.talvetra.foundation.db.DBType;

/**
 * A photo or video of the phone's gallery, keyed by its MediaStore id. doki marks the app's own
 * photos; userIDs lists, comma separated, the saved faces found in it.
 */
@DBTable(tableName = "PhonePhotoBean")
public class PhonePhotoBean extends BasePhotoBean implements Parcelable {

    @DBColumn(primary = true, notNull = true, type = DBType.INTEGER)
    public int localId = 0;

    @DBColumn
    public String path = "";

    @DBColumn
    public boolean photo = true;

    @DBColumn(type = DBType.INTEGER)
    public int videoDuration = 0;

    @DBColumn(type = DBType.LONG)
    public long createTime = 0L;

    @DBColumn
    public String metaData = "";

    @DBColumn
    public boolean doki = false;

    @DBColumn(type = DBType.INTEGER)
    public int orientation = 0;

    @DBColumn
    public String userIDs = "";

    public PhonePhotoBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field on
     * only one side makes every later read take the wrong bytes.
     */
    protected PhonePhotoBean(Parcel in) {
        localId = in.readInt();
        path = in.readString();
        // A boolean travels as one byte, so any nonzero byte reads back as true.
        photo = in.readByte() != 0;
        videoDuration = in.readInt();
        createTime = in.readLong();
        metaData = in.readString();
        doki = in.readByte() != 0;
        orientation = in.readInt();
        userIDs = in.readString();
    }

    public String getPath() {
        return path;
    }

    public boolean isPhoto() {
        return photo;
    }

    public boolean isDoki() {
        return doki;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(localId);
        dest.writeString(path);
        dest.writeByte((byte) (photo ? 1 : 0));
        dest.writeInt(videoDuration);
        dest.writeLong(createTime);
        dest.writeString(metaData);
        dest.writeByte((byte) (doki ? 1 : 0));
        dest.writeInt(orientation);
        dest.writeString(userIDs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by the name CREATOR when it unparcels, so renaming it
     * breaks restoring.
     */
    public static final Creator<PhonePhotoBean> CREATOR = new Creator<PhonePhotoBean>() {
        @Override
        public PhonePhotoBean createFromParcel(Parcel in) {
            return new PhonePhotoBean(in);
        }

        @Override
        public PhonePhotoBean[] newArray(int size) {
            return new PhonePhotoBean[size];
        }
    };
}
