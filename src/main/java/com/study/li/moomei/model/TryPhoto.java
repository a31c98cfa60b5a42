package com.study.li.moomei.model;

/**
 * Non-serializable bean pairing an int id with a photo URL string; the id reads as 0 and the URL
 * as null until set.
 */
public class TryPhoto {

    private int id;
    private String photoTryUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhotoTryUrl() {
        return photoTryUrl;
    }

    public void setPhotoTryUrl(String photoTryUrl) {
        this.photoTryUrl = photoTryUrl;
    }
}
