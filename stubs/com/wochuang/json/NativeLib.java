/*
 * Stand-in for the vendor's native library (JNI) com.wochuang.json.NativeLib: the wire encoding between app
 * and server, the server list and the device account. Its encoding is the stand-in's own plain one, shared
 * with stubs/standin/StandInServer: a request is Base64 of {"t":token,"d":json text}, a response body is
 * Base64 of the answer's JSON text. Not the real encoding.
 */
package com.wochuang.json;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class NativeLib {

    private NativeLib() {
    }

    /** The request's `data` form field: the token and the JSON text, encoded. */
    public static String getRequestData(Context context, String token, String json) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("t", token);
        envelope.put("d", json);
        return Base64.getEncoder().encodeToString(envelope.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** The JSON text of a response body; throws IllegalArgumentException when the body is not encoded. */
    public static String getResponseData(Context context, String body) {
        return new String(Base64.getDecoder().decode(body.trim()), StandardCharsets.UTF_8);
    }

    /** The server list [{"s":"<base URL ending in />"}] from the setting "heatvod.server"; "-1" when unset. */
    public static String getBase(Context context, int index) {
        String server = System.getProperty("heatvod.server");
        if (server == null || server.isEmpty()) {
            return "-1";
        }
        JSONArray list = new JSONArray();
        list.add(new JSONObject().fluentPut("s", server.endsWith("/") ? server : server + "/"));
        return list.toJSONString();
    }

    /** The device-bound account: "-1", this device has none. */
    public static String getSystemInfo(Context context) {
        return "-1";
    }
}
