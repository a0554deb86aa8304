/*
 * Holds one album's values as plain fields behind accessors, with equality and hashing keyed only
 * on albumid. DataClass relies on this: it builds a probe that carries just the bucket id and uses
 * indexOf to find the album already in the list, so it can raise that album's count.
 */
package com.example.object;

import java.util.ArrayList;

/**
 * One album: its bucket id, name, cover path (or the folder of an empty album) and its items.
 * Two albums are equal when their album ids are equal.
 */
public class AlbumData {
    /**
     * The bucket id, and the only field that equals and hashCode read. Albums built for empty
     * folders leave it null, so all such albums compare equal to each other.
     */
    String albumid;
    String albumname;
    String albumpath;
    String setaddeddate;
    int rotate;
    /**
     * Number of items counted for the album; 0 for an empty folder.
     */
    int albumphotocount;
    String albumtype;
    int type;
    ArrayList<PhotosData> photosDatas;

    public String getAlbumid() {
        return albumid;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public String getAlbumname() {
        return albumname;
    }

    public void setAlbumname(String albumname) {
        this.albumname = albumname;
    }

    public String getAlbumpath() {
        return albumpath;
    }

    public void setAlbumpath(String albumpath) {
        this.albumpath = albumpath;
    }

    public String getSetaddeddate() {
        return setaddeddate;
    }

    public void setSetaddeddate(String setaddeddate) {
        this.setaddeddate = setaddeddate;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public int getAlbumphotocount() {
        return albumphotocount;
    }

    public void setAlbumphotocount(int albumphotocount) {
        this.albumphotocount = albumphotocount;
    }

    public String getAlbumtype() {
        return albumtype;
    }

    public void setAlbumtype(String albumtype) {
        this.albumtype = albumtype;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<PhotosData> getPhotosDatas() {
        return photosDatas;
    }

    public void setPhotosDatas(ArrayList<PhotosData> photosDatas) {
        this.photosDatas = photosDatas;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AlbumData)) {
            return false;
        }
        String id = ((AlbumData) o).albumid;
        // Null-safe comparison: two null ids are equal, and a null id never equals a non-null one.
        return albumid == null ? id == null : albumid.equals(id);
    }

    @Override
    public int hashCode() {
        // Matches equals, so equal ids give equal hashes; a null id hashes to 0.
        return albumid == null ? 0 : albumid.hashCode();
    }
}
