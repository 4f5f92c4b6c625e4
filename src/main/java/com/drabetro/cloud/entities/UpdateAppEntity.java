package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Newest app version from the server: appversion and minversion are dotted versions,
 * force is 1 for a forced update, download is the apk url.
 */
public class UpdateAppEntity implements Serializable {
    private String appversion;
    private String minversion;
    private String download;
    private int force;
    private String summary;

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getMinversion() {
        return minversion;
    }

    public void setMinversion(String minversion) {
        this.minversion = minversion;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
