/*
 * Carries one picture folder between components as a Parcelable. writeToParcel writes the name and
 * then the path list, and the Parcel constructor reads them back in that same order, so the two
 * must change together.
 */
package com.ixraro.zzb.imgetc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One picture folder: its name and the paths of its pictures (newest first).
 */
public class FileTraversal implements Parcelable {
    public String filename;
    /**
     * Starts empty so a new folder can be filled directly.
     */
    public List<String> filePaths = new ArrayList<String>();

    public FileTraversal() {
    }

    protected FileTraversal(Parcel in) {
        filename = in.readString();
        // Replaces the default list; it comes back null if a null list was written.
        filePaths = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filename);
        dest.writeStringList(filePaths);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileTraversal> CREATOR = new Creator<FileTraversal>() {
        @Override
        public FileTraversal createFromParcel(Parcel in) {
            return new FileTraversal(in);
        }

        @Override
        public FileTraversal[] newArray(int size) {
            return new FileTraversal[size];
        }
    };
}
