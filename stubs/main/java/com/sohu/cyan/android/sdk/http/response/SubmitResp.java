// Stand-in for the Sohu ChangYan comment SDK (not available).
package com.sohu.cyan.android.sdk.http.response;

/**
 * Result of a submitted comment: error_code 0 and the new comment's id.
 */
public class SubmitResp {
    public int error_code;
    public long id;
}
