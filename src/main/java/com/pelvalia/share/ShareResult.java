/*
 * ApiResponse for share calls, built from a bare response code, as ShareUploader does on local
 * failures, or from parsed JSON.
 */
package com.pelvalia.share;

import com.pelvalia.api.ApiResponse;

import org.json.JSONObject;

public class ShareResult extends ApiResponse {

    public ShareResult(int responseCode) {
        super(responseCode);
    }

    public ShareResult(JSONObject data) {
        super(data);
    }

    public static ShareResult fromJson(JSONObject o) {
        return new ShareResult(o);
    }
}
