/*
 * Row of video_record, readable through getters only. The two-argument constructor builds a record
 * to save. The no-argument one leaves url null and pos 0.
 */
package com.drabetro.cloud.entities;

import com.cmstopcloud.librarys.db.Table;

/**
 * A saved playback position (video_record), one per video url.
 */
@Table(name = "video_record", id = "url")
public class VideoRecordEntity {
    private String url;
    private int pos;

    public VideoRecordEntity() {
    }

    public VideoRecordEntity(String url, int pos) {
        this.url = url;
        this.pos = pos;
    }

    public String getUrl() {
        return url;
    }

    public int getPos() {
        return pos;
    }
}
