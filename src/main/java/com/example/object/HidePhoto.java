/*
 * A write-only record of one hidden file. Its fields are filled through setters and are never read
 * in this class, so they leave it only when the object as a whole is serialized. With field-based
 * serialization such as Gson's, the field names become the stored keys.
 */
package com.example.object;

/**
 * The record of one hidden file, kept in the hidden list as JSON.
 */
public class HidePhoto {
    String imagepath;
    String imagenamae;
    String duration;
    String type;
    int rotate;
    String addeddate;
    String createddate;
    /**
     * Duration in milliseconds kept as text, unlike PhotosData, which keeps it as a long.
     */
    String durationmilisecond;
    String albumid;
    String albumname;
    String resolution;

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public void setImagenamae(String imagenamae) {
        this.imagenamae = imagenamae;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public void setAddeddate(String addeddate) {
        this.addeddate = addeddate;
    }

    public void setCreateddate(String createddate) {
        this.createddate = createddate;
    }

    public void setDurationmilisecond(String durationmilisecond) {
        this.durationmilisecond = durationmilisecond;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public void setAlbumname(String albumname) {
        this.albumname = albumname;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
}
