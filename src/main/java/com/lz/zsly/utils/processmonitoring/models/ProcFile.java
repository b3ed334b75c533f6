/*
 * Holds a file's path together with its text, read once when the object is built, and lets both
 * travel through an Android Parcel. The path constructor reads the whole file through readFile.
 * The Parcel constructor restores the path and content in the order writeToParcel wrote them,
 * without reading the disk. length reports the size of the cached text instead of the file on
 * disk.
 */
package com.lz.zsly.utils.processmonitoring.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ProcFile extends File implements Parcelable {

    /**
     * Android's Parcelable contract needs this static field to rebuild instances; createFromParcel
     * passes the Parcel to the protected constructor.
     */
    public static final Creator<ProcFile> CREATOR = new Creator<ProcFile>() {
        @Override
        public ProcFile createFromParcel(Parcel in) {
            return new ProcFile(in);
        }

        @Override
        public ProcFile[] newArray(int size) {
            return new ProcFile[size];
        }
    };

    /**
     * Snapshot of the text taken at construction and fixed afterwards, so later changes to the
     * file are not seen.
     */
    public final String content;

    protected static String readFile(String path) throws IOException {
        StringBuilder text = new StringBuilder();
        BufferedReader br = new BufferedReader(new FileReader(path));
        String line;

        // Lines are joined with '\n' and a trailing line break is dropped, so "a\nb\n" becomes
        // "a\nb". An empty file gives "".
        try {
            if ((line = br.readLine()) != null) {
                text.append(line);
            }
            while ((line = br.readLine()) != null) {
                text.append('\n');
                text.append(line);
            }
        } finally {
            // The reader is closed in finally even when readLine throws, and the IOException still
            // reaches the caller.
            br.close();
        }
        return text.toString();
    }

    protected ProcFile(String path) throws IOException {
        super(path);
        content = readFile(path);
    }

    /**
     * Reads the path first and the content second, the same order writeToParcel writes them;
     * swapping either side would mix the two strings up.
     */
    protected ProcFile(Parcel in) {
        super(in.readString());
        content = in.readString();
    }

    /**
     * Counts characters of the cached text: a file holding "ab\n" is read as "ab", so this returns
     * 2.
     */
    @Override
    public long length() {
        return content.length();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getAbsolutePath());
        dest.writeString(content);
    }
}
