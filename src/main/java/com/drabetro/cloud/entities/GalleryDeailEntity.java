/*
 * Holds one gallery as a title, its share address and an ordered list of pictures. Each picture
 * carries its own image address and caption, so a viewer can show the caption for the current
 * index by looking it up in the same list.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A picture gallery: its pictures in order, each with a note, and the address to share.
 */
public class GalleryDeailEntity implements Serializable {
    /**
     * contentid and siteid are kept as strings and name the gallery.
     */
    private String contentid;
    private String siteid;
    private String title;
    private String shareurl;
    /**
     * List order is the order in which the pictures are shown; the list is null until set.
     */
    private List<Picture> pictures;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public List<Picture> getPictures() {
        return pictures;
    }

    public void setPictures(List<Picture> pictures) {
        this.pictures = pictures;
    }

    /**
     * One picture of the gallery: image url and its caption.
     */
    public static class Picture implements Serializable {
        /**
         * The image address of one picture; it is shown together with the note in the same entry.
         */
        private String image;
        private String note;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }
}
