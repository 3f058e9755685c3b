package com.alnorix.jalrolor.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer: {"code":1,"message":"...","data":{...} or [...],"url":"..."}; code 1 is
 * success, and a new result is unsuccessful with no message.
 */
public class ApiResult {
    public int code = 0;
    public String message = "";
    public JSONObject data;
    public JSONArray dataArray;
    public String url = "";

    public boolean isSuccess() {
        return code == 1;
    }

    /** A body that is not the envelope comes back as an unsuccessful result carrying the body. */
    public static ApiResult parse(String json) {
        ApiResult result = new ApiResult();
        try {
            JSONObject object = new JSONObject(json);
            result.code = object.optInt("code", -1);
            result.message = object.optString("message");
            result.url = object.optString("url");
            result.data = object.optJSONObject("data");
            result.dataArray = object.optJSONArray("data");
        } catch (JSONException e) {
            result.code = -1;
            result.message = json;
        }
        return result;
    }

    @Override
    public String toString() {
        return "ApiResult[code=" + code + ", message=" + message + ", url=" + url + "]";
    }
}
