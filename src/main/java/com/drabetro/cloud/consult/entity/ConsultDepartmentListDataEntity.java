/*
 * Carries one answer's departments in a single list field; lists is null until set, so callers
 * must check before iterating.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The departments of an area.
 */
public class ConsultDepartmentListDataEntity implements Serializable {
    private List<ConsultDepartmentEntity> lists;

    public List<ConsultDepartmentEntity> getLists() {
        return lists;
    }

    public void setLists(List<ConsultDepartmentEntity> lists) {
        this.lists = lists;
    }
}
