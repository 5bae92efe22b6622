package com.eltenix.push.utils;

import android.content.Context;
import android.text.TextUtils;

import com.eltenix.core.utils.IOUtils;
import com.eltenix.push.data.metrics.TokenSend;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Keeps push metrics in the app's files until the ActionScript side takes them to send.
 */
public class MetricsSender {
    private static final String NAME = "push_metrics";

    public static synchronized void saveMetricToStorage(Context context, TokenSend metric) {
        ArrayList<String> metrics = IOUtils.loadStorage(context, ArrayList.class, NAME);
        try {
            metrics.add(metric.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        IOUtils.saveStorage(context, metrics, NAME);
    }

    /**
     * The kept metrics as a JSON array, cleared once taken; null when none are kept.
     */
    public static synchronized String getPushDataToSend(Context context) {
        ArrayList<String> metrics = IOUtils.loadStorage(context, ArrayList.class, NAME);
        if (metrics.isEmpty()) {
            return null;
        }
        context.deleteFile(NAME);
        return "[" + TextUtils.join(",", metrics) + "]";
    }
}
