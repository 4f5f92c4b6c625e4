/*
 * Holds the asked question of a consult detail; POAConsultQuestionView shows its title, content,
 * name and published, while status is carried but not shown by that view.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;

/**
 * The question of a consult detail: title, text, who asked, when, and its handling state.
 */
public class POAConsultDetailEntity implements Serializable {
    private String title;
    private String content;
    private String name;
    private String published;
    /**
     * An int, so it reads 0 whenever the data never set it.
     */
    private int status;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
