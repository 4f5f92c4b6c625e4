/*
 * Holds what the consult form has gathered so it can be passed on whole. Title, content and the
 * department id are plain strings, the media list and the send location are filled as the member
 * adds them, and secede only switches a form option.
 */
package com.drabetro.cloud.consult.entity;

import com.drabetro.cloud.broken.entities.BrokeMediaIndex;

import java.io.Serializable;
import java.util.List;

/**
 * A consult being written: title, content, the attached media, the department (groupId) and
 * where it is sent from. secede is 0 when the form shows the check option.
 */
public class ConsultUploadFileEntity implements Serializable {
    private String groupId;
    private String title;
    private String content;
    /**
     * Every element must be serializable too, or serializing the whole entity fails.
     */
    private List<BrokeMediaIndex> mediaList;
    private String submit_address;
    /**
     * An int starts at 0, so a new entity shows the check option unless secede is set to something
     * else.
     */
    private int secede;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<BrokeMediaIndex> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<BrokeMediaIndex> mediaList) {
        this.mediaList = mediaList;
    }

    public String getSubmit_address() {
        return submit_address;
    }

    public void setSubmit_address(String submit_address) {
        this.submit_address = submit_address;
    }

    public int getSecede() {
        return secede;
    }

    public void setSecede(int secede) {
        this.secede = secede;
    }
}
