// Stand-in for the Sohu ChangYan comment SDK (not available).
package com.sohu.cyan.android.sdk.http.response;

public class SubmitResp {
    public int error_code;
    public long id;
}
