/*
 * Sends a string body by HTTPS POST and turns the outcome into an IRequestResult. A JSON reply
 * counts as success only when it holds a true "success" field. A timeout in any step yields a
 * timeout result carrying requestData. Every other failure yields an error result with one of
 * three messages, depending on where it failed.
 */
package com.melralio.ane.monitor.function.common.request;

import android.util.Log;

import com.melralio.ane.monitor.function.common.URLProperties;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class PostRequest {
    public static final String TAG = "[MonitorRT][PostRequest]";

    public static IRequestResult execute(String address, String data, IRequestData requestData) {
        try {
            URL url = new URL(address);
            // An address that is not https makes this cast throw, which ends in a "Request error"
            // result.
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

            // Set headers
            for (Map.Entry<String, String> entry : URLProperties.HEADERS.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }

            // Set properties
            connection.setReadTimeout(10000);
            // Connecting may take up to 15 seconds before a SocketTimeoutException is thrown.
            connection.setConnectTimeout(15000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");

            // A chunk length of 0 lets the connection choose its default chunk size, so the body
            // is streamed without a fixed Content-Length.
            connection.setChunkedStreamingMode(0);

            try {
                // The body is encoded with the platform default charset, because no charset is
                // given.
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(connection.getOutputStream());
                outputStreamWriter.write(data);
                outputStreamWriter.flush();
                outputStreamWriter.close();

                // Response
                BufferedInputStream inputStream = new BufferedInputStream(connection.getInputStream());
                byte[] contents = new byte[512];
                int bytesRead;
                ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
                // Reads in 512-byte blocks, then decodes the whole body to text with the platform
                // default charset.
                while ((bytesRead = inputStream.read(contents)) != -1) {
                    responseBytes.write(contents, 0, bytesRead);
                }
                inputStream.close();
                String response = responseBytes.toString();

                Log.d(TAG, "Response code: " + connection.getResponseCode() + " " + connection.getResponseMessage() + "  Response: " + response);

                JSONObject json = new JSONObject(response);
                // A missing or false "success" field, as in {"ok":true}, gives an error result. A
                // non-boolean value makes getBoolean throw, which is caught below as "Output
                // stream error".
                Boolean success = json.has("success") && json.getBoolean("success");

                return (success) ? RequestResultFactory.success() : RequestResultFactory.error(requestData, "Server returned error");
            } catch (SocketTimeoutException e) {
                // Rethrown so that the outer handler returns a timeout result instead of the
                // generic error below.
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
                // Reached by any other failure after setup, including a non-2xx response, where
                // reading the input stream throws, and a body that is not JSON.
                return RequestResultFactory.error(requestData, "Output stream error");
            } finally {
                // Runs whether the write and read succeeded, returned an error or threw.
                connection.disconnect();
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return RequestResultFactory.timeout(requestData);
        } catch (Exception e) {
            e.printStackTrace();
            return RequestResultFactory.error(requestData, "Request error");
        }
    }
}
