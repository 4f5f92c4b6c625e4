package com.drabetro.cloud.consult.entity;

import java.io.Serializable;

/**
 * A province, city or district to pick a department in; level is 1, 2 or 3 and current_id
 * its id.
 */
public class ConsultAreaEntity implements Serializable {
    /**
     * An int, so an id missing from the answer reads as 0.
     */
    private int current_id;
    /**
     * 1 province, 2 city, 3 district, the same scale as ConsultStartDataEntity.level.
     */
    private int level;
    private String name;

    public int getCurrent_id() {
        return current_id;
    }

    public void setCurrent_id(int current_id) {
        this.current_id = current_id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
