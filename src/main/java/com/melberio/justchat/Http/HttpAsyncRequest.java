/*
 * Builds a form-encoded query from the added params and sends it, in the body for POST or after
 * "?" in the URL for GET. On the background thread, it passes the status code and the whole
 * response body to the parser. onPostExecute then hands the parser's result to the listener on the
 * main thread. Params must be added before execute, because doInBackground builds the query once.
 */
package com.melberio.justchat.Http;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Sends the params (POST as a form body), parses the reply off the main thread and hands the result
 * to the listener on it. A failed connection gives an unsuccessful result with a message.
 */
public class HttpAsyncRequest extends AsyncTask<Void, Void, TaskResult> {

    public enum RequestType {
        GET, POST
    }

    private final String url;
    private final RequestType requestType;
    private final BaseParser parser;
    private final AsyncTaskListener listener;
    /**
     * Used only to collect and percent-encode the params; its query becomes the request body or
     * the URL query.
     */
    private final Uri.Builder params = new Uri.Builder();

    public HttpAsyncRequest(Context context, String url, RequestType requestType, BaseParser parser,
                            AsyncTaskListener listener) {
        this.url = url;
        this.requestType = requestType;
        this.parser = parser;
        this.listener = listener;
    }

    public void addParam(String name, String value) {
        params.appendQueryParameter(name, value);
    }

    @Override
    protected TaskResult doInBackground(Void... voids) {
        // getEncodedQuery is null when no param was added, hence the null checks below.
        String query = params.build().getEncodedQuery();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    requestType == RequestType.GET && query != null ? url + "?" + query : url).openConnection();
            if (requestType == RequestType.POST) {
                // Setting doOutput and writing a body makes HttpURLConnection send the request as
                // POST.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write((query == null ? "" : query).getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // Codes from 400 up are read from the error stream, which can be null when the server
            // sent no body.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            // The \A delimiter makes next() return the whole stream as one token. An empty or
            // missing body reaches the parser as "".
            Scanner body = in == null ? null : new Scanner(in, "UTF-8").useDelimiter("\\A");
            return parser.parse(code, body != null && body.hasNext() ? body.next() : "");
        } catch (IOException e) {
            // A network failure skips the parser; the result keeps success false and carries the
            // exception text.
            TaskResult result = new TaskResult();
            result.setMessage(e.toString());
            return result;
        }
    }

    @Override
    protected void onPostExecute(TaskResult result) {
        listener.onComplete(result);
    }
}
