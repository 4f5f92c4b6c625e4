package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One group of search results (accounts, questions or information).
 */
public class POASearchGroupEntity<T> implements Serializable {
    /**
     * Element type follows the group: accounts, consult items or information.
     */
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
