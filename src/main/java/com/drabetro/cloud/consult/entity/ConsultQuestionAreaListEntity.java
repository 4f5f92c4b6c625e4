package com.drabetro.cloud.consult.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The areas (or the types) a question can be filed under.
 */
public class ConsultQuestionAreaListEntity implements Serializable {
    /**
     * Passed to ConsultSelectSpinner.setData, where null or empty leaves nothing to pick.
     */
    private List<ConsultQuestionAreaEntity> lists;

    public List<ConsultQuestionAreaEntity> getLists() {
        return lists;
    }

    public void setLists(List<ConsultQuestionAreaEntity> lists) {
        this.lists = lists;
    }
}
