/*
 * Cache row that the librarys db Table annotation maps onto request_caches, keyed by request_id.
 * It keeps the body as text beside its url and a creation time.
 */
package com.drabetro.cloud.entities;

import com.cmstopcloud.librarys.db.Table;

/**
 * A cached response body (request_caches) for one request url.
 */
@Table(name = "request_caches", id = "request_id")
public class RequestCacheEntity {
    private int request_id;
    /**
     * A plain long that the caller sets, so readers can judge how old the cached content is.
     */
    private long created_date;
    private String url;
    private String content;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreated_date() {
        return created_date;
    }

    public void setCreated_date(long created_date) {
        this.created_date = created_date;
    }
}
