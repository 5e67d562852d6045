/*
 * Holds one video file's record as public mutable fields, and defines equality by path alone, so
 * records with the same path match in sets and lists whatever their other fields hold.
 */
package com.miredex.lee.fudao.model.cursorfile;

import android.text.TextUtils;

import java.io.Serializable;

public class Video implements Serializable {
    public int id;
    public String path;
    public String name;
    public long time;
    public long duration;
    public long size;

    public Video(int id, String path, String name, long time, long duration, long size) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.time = time;
        this.duration = duration;
        this.size = size;
    }


    /**
     * Paths compare with TextUtils.equals, so two null paths match; an object of another type
     * fails the cast, is printed, and falls to identity comparison, which returns false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        try {
            Video other = (Video) obj;
            return TextUtils.equals(path, other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Uses only path, like equals; a null path hashes to 0.
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public String toString() {
        return "Video{" +
                "path='" + path + '\'' +
                ", name='" + name + '\'' +
                ", time=" + time +
                ", duration=" + duration +
                ", size=" + size +
                '}';
    }
}
