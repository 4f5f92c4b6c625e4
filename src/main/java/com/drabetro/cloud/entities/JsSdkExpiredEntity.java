/*
 * Serializable bean holding an expired flag and a version string, with plain accessors.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class JsSdkExpiredEntity implements Serializable {
    private boolean expired;
    private String version;

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
