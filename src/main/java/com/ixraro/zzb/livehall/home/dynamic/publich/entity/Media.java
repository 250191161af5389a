/*
 * Describes one device file for the picker and the preview, and travels between screens as a
 * Parcelable. The first constructor derives extension from the name. The Parcel constructor and
 * writeToParcel must list the same fields in the same order, with selected as one byte, so a field
 * added to one must be added to the other. The bitmap field is never read back, so it is null in
 * an unparcelled copy.
 */
package com.ixraro.zzb.livehall.home.dynamic.publich.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture or video on the device. mediaType follows MediaStore: 1 image, 3 video. The bitmap is a
 * decoded preview kept only in memory, it is not parcelled.
 */
public class Media implements Parcelable {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 3;

    public String path;
    public String name;
    public String extension;
    public long time;
    public int mediaType;
    public long size;
    public int id;
    public String parentDir;
    /**
     * This is the picker's selection flag; MediaGridAdapter sets it together with its selection
     * list, and GalleryAdapter dims thumbnails by it.
     */
    public boolean selected;
    public transient Bitmap bitmap;

    public Media(String path, String name, long time, int mediaType, long size, int id, String parentDir) {
        this.path = path;
        this.name = name;
        // The extension keeps the dot and starts at the last dot: "clip.mp4" gives ".mp4" and
        // "a.b.jpg" gives ".jpg". A null name, or one without a dot, gives the literal text
        // "null".
        if (name != null && name.lastIndexOf('.') >= 0) {
            this.extension = name.substring(name.lastIndexOf('.'));
        } else {
            this.extension = "null";
        }
        this.time = time;
        this.mediaType = mediaType;
        this.size = size;
        this.id = id;
        this.parentDir = parentDir;
    }

    protected Media(Parcel in) {
        path = in.readString();
        name = in.readString();
        extension = in.readString();
        time = in.readLong();
        mediaType = in.readInt();
        size = in.readLong();
        id = in.readInt();
        parentDir = in.readString();
        // A byte of 1 reads back as true and 0 as false, matching writeToParcel.
        selected = in.readByte() != 0;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isVideo() {
        return mediaType == TYPE_VIDEO;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(extension);
        dest.writeLong(time);
        dest.writeInt(mediaType);
        dest.writeLong(size);
        dest.writeInt(id);
        dest.writeString(parentDir);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // This returns 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
