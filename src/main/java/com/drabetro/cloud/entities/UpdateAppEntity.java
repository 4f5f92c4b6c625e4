/*
 * Public fields hold the values as parsed, and the getters return them unchanged. Nothing here
 * compares versions or acts on force.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

// the newest app version: dotted versions, force 1 = forced, download = the apk url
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
