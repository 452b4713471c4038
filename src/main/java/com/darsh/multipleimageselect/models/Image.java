/*
 * Carries one media file through parcels and lists. writeToParcel writes id, name, path and then
 * isSelected as a byte, and the Parcel constructor reads them back in that same order, so the two
 * must change together. Equality and hashing use path alone, so the same file with a different id
 * or flag counts as equal in list lookups and removals.
 */
package com.darsh.multipleimageselect.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A picture or video file; two Images are the same file when their paths are equal.
 */
public class Image implements Parcelable {
    public long id;
    public String name;
    public String path;
    public boolean isSelected;

    public Image(long id, String name, String path, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.isSelected = isSelected;
    }

    protected Image(Parcel in) {
        // Byte 0 reads as false and any other value as true.
        this(in.readLong(), in.readString(), in.readString(), in.readByte() != 0);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Two null paths compare equal through Objects.equals.
        return o instanceof Image && Objects.equals(path, ((Image) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }
}
