package com.eltenix.core.utils;

import android.content.Context;

import com.eltenix.core.extensions.udids.ElteNixUdid;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The running session's record, kept while it may be lost, and the session data sent to the
 * analytics server, kept in the app's files when it can't be sent.
 */
public class SessionInformation {
    private static final String LOST_SESSION = "lost_session";
    private static final String UNSENT_SESSIONS = "unsent_sessions";
    /**
     * One thread sends everything, so a send and a resend never touch the kept data at once.
     */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    private final Context context;
    private final String projectId;
    private final long sessionStart;

    public SessionInformation(Context context, String projectId) {
        this.context = context.getApplicationContext();
        this.projectId = projectId;
        sessionStart = System.currentTimeMillis();
    }

    /**
     * Keeps the project id, when the session started and when this was written, as JSON text.
     */
    public void writeLostSessionNative() {
        try {
            JSONObject session = new JSONObject();
            session.put("projectId", projectId);
            session.put("start", sessionStart);
            session.put("time", System.currentTimeMillis());
            ElteNixUdid.saveString(context, LOST_SESSION, session.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no session is kept.
     */
    public String readLostSessionNative() {
        return ElteNixUdid.loadString(context.getFileStreamPath(LOST_SESSION));
    }

    public void removeLostSessionNative() {
        context.deleteFile(LOST_SESSION);
    }

    /**
     * Posts off the calling thread; data that can't be sent is kept for sendPreviousSessionDataNative.
     */
    public void sendSessionData(final String url, final String postData) {
        sender.execute(new Runnable() {
            public void run() {
                if (!post(url, postData)) {
                    ArrayList<String[]> unsent = IOUtils.loadStorage(context, ArrayList.class, UNSENT_SESSIONS);
                    unsent.add(new String[] {url, postData});
                    IOUtils.saveStorage(context, unsent, UNSENT_SESSIONS);
                }
            }
        });
    }

    /**
     * Sends what was kept; only what fails again stays kept.
     */
    public void sendPreviousSessionDataNative() {
        sender.execute(new Runnable() {
            public void run() {
                ArrayList<String[]> unsent = IOUtils.loadStorage(context, ArrayList.class, UNSENT_SESSIONS);
                ArrayList<String[]> failed = new ArrayList<String[]>();
                for (String[] session : unsent) {
                    if (!post(session[0], session[1])) {
                        failed.add(session);
                    }
                }
                IOUtils.saveStorage(context, failed, UNSENT_SESSIONS);
            }
        });
    }

    /**
     * True only for a 2xx answer; no connection counts as a failure.
     */
    private static boolean post(String address, String postData) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            OutputStream os = connection.getOutputStream();
            os.write(postData.getBytes(StandardCharsets.UTF_8));
            os.close();
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
