package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Newest app version from the server: appversion and minversion are dotted versions,
 * force is 1 for a forced update, download is the apk url.
 */
public class UpdateAppEntity implements Serializable {
    public String appversion;
    public String minversion;
    public String download;
    public int force;
    public String summary;

    public String getAppversion() {
        return appversion;
    }

    public String getMinversion() {
        return minversion;
    }

    public String getDownload() {
        return download;
    }

    public int getForce() {
        return force;
    }

    public String getSummary() {
        return summary;
    }
}
