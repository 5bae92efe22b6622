package com.eltenix.push.data.metrics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The metric that a push token was issued, to be sent by the ActionScript side.
 */
public class TokenSend {
    private final String token;
    private final long time;

    public TokenSend(String token) {
        this.token = token;
        time = System.currentTimeMillis();
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", "TokenSend");
        json.put("token", token);
        json.put("time", time);
        return json;
    }
}
