/*
 * Carries one media entry's path, name, dates, album, resolution, rotation, type and duration
 * through getters and setters. It is Serializable, so it can be passed or stored as a whole.
 * Identity is the image path alone: equals and hashCode ignore every other field. Two entries for
 * the same file with different names or dates therefore still match. An indexOf or hash-set lookup
 * finds an entry from a probe that holds only its path.
 */
package com.example.object;

import java.io.Serializable;

/**
 * One image or video entry of the cached lists. Two entries are equal when their image paths are
 * equal, so a list lookup needs only the path.
 */
public class PhotosData implements Serializable {
    String imagepath;
    String imageName;
    String createddate;
    String addeddate;
    String albumname;
    String albumid;
    String albumtype;
    String resolution;
    int rotate;
    int type;
    String duration;
    /**
     * Duration as a number of milliseconds, kept beside the text form in duration.
     */
    long durationmilisecond;

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getCreateddate() {
        return createddate;
    }

    public void setCreateddate(String createddate) {
        this.createddate = createddate;
    }

    public String getAddeddate() {
        return addeddate;
    }

    public void setAddeddate(String addeddate) {
        this.addeddate = addeddate;
    }

    public String getAlbumname() {
        return albumname;
    }

    public void setAlbumname(String albumname) {
        this.albumname = albumname;
    }

    public String getAlbumid() {
        return albumid;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public String getAlbumtype() {
        return albumtype;
    }

    public void setAlbumtype(String albumtype) {
        this.albumtype = albumtype;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getDurationmilisecond() {
        return durationmilisecond;
    }

    public void setDurationmilisecond(long durationmilisecond) {
        this.durationmilisecond = durationmilisecond;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PhotosData)) {
            return false;
        }
        String path = ((PhotosData) o).imagepath;
        // Null-safe: entries with no path equal each other and never equal an entry that has one.
        return imagepath == null ? path == null : imagepath.equals(path);
    }

    @Override
    public int hashCode() {
        // Consistent with equals, so entries with the same path share a hash bucket; a null path
        // hashes to 0.
        return imagepath == null ? 0 : imagepath.hashCode();
    }
}
