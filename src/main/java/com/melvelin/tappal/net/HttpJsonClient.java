/*
 * Runs POST requests on a cached thread pool and turns each reply into listener callbacks. submit
 * wraps a RequestParams and base URL in a RequestTask. On a worker thread, doPost builds a
 * multipart or URL-encoded body, sends it, and requires status 200. It then reads and trims the
 * body, parses it from its first '{' as a JSON object, and hands it to the request's
 * ResponseListener. Each failure path calls onError with -1 when a listener exists, so callers
 * learn results through the listener rather than the Future's string.
 */
package com.melvelin.tappal.net;

import android.text.TextUtils;
import android.util.Log;

import com.melvelin.tappal.Program;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

public class HttpJsonClient {


    public final String logTag = "HttpJSONClient";
    private ExecutorService executor;

    public HttpJsonClient() {
        this.executor = Executors.newCachedThreadPool();

        // These are JVM-wide properties (20 s connect, 30 s read), and every new instance sets
        // them again.
        System.setProperty("sun.net.client.defaultConnectTimeout", "20000");


        System.setProperty("sun.net.client.defaultReadTimeout", "30000");
    }

    /**
     * Stops accepting tasks, waits up to one second, then interrupts running tasks and waits one
     * more second, logging if any still run. It then ends the whole process through
     * System.exit(0).
     */
    public void shutdown() {
        this.executor.shutdown();
        try {
            if (!this.executor.awaitTermination(1L, TimeUnit.SECONDS)) {
                this.executor.shutdownNow();
                if (!this.executor.awaitTermination(1L, TimeUnit.SECONDS))
                    Log.e("JSONRPCClient", "m_sendPool did not terminate");
            }
        } catch (InterruptedException ie) {
            this.executor.shutdownNow();
            Thread.currentThread().interrupt();
        }
        System.exit(0);
    }

    public Future<String> submit(RequestParams request, String BaseUrl) {
        RequestTask task = new RequestTask(request, BaseUrl);
        return this.executor.submit(task);
    }


    private class RequestTask implements Callable<String> {
        private RequestParams params;
        private String url;

        public RequestTask(RequestParams params, String url) {
            this.params = params;
            this.url = url;
        }

        public String call() throws Exception {
            return execute();
        }

        public String execute() throws Exception {
            return doPost(params, url);
        }
    }




    private String doPost(RequestParams request, String url) {
        Boolean isError = true;
        HttpResponse httpResponse;
        try {
            HttpClient httpClient = HttpUtils.createClient(Program.getInstance()
                    .getApplicationContext());
            // The path is appended to the base exactly as given, with no separator added, so any
            // slash must come from one of the two strings.
            String postUrl = url + request.getUrl();
            HttpPost httppost = new HttpPost(postUrl);
            // With a file attached, the body is multipart and no headers are set here. Otherwise
            // the client asks for gzip or deflate and sends the params as a URL-encoded form.
            if (request.hasFile()) {
                MultipartEntity httpEntity = request.buildMultipart();
                if (httpEntity != null) {
                    httppost.setEntity(httpEntity);
                }
            } else {
                httppost.setHeader("Accept-Encoding", "gzip, deflate");

                httppost.setHeader("Content-Type",
                        "application/x-www-form-urlencoded");

                HttpEntity httpEntity = request.buildEntity();
                if (httpEntity != null) {
                    httppost.setEntity(httpEntity);
                }
            }
            httpResponse = httpClient.execute(httppost);
            int statusCode = httpResponse.getStatusLine().getStatusCode();

            // Any status other than 200, including other 2xx codes, is a failure: the listener
            // gets onError and the Future gets the code as text, for example "404".
            if (statusCode != 200) {
                reportError(request);
                return String.valueOf(statusCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reportError(request);
            return String.valueOf(false);
        }
        try {
            String json = HttpUtils.readResponse(httpResponse);
            if (TextUtils.isEmpty(json)) {
                reportError(request);
                return "Response is empty.";
            }
            JSONObject response;
            // Trimming and then cutting at the first '{' drops any leading text, so "ok{...}"
            // becomes "{...}". A reply containing no '{', such as a bare JSON array, is treated as
            // empty.
            json = json.trim();
            if ((TextUtils.isEmpty(json)) || (json.indexOf("{") < 0)) {
                reportError(request);
                return "Response is empty.";
            }
            json = json.substring(json.indexOf("{"));
            response = new JSONObject(json);
            ResponseListener listener = request.getListener();
            if (listener != null) {
                listener.onResponse(request.getAction(), response,
                        request.getTag());
            }
            // This is set only after the listener returns, so an exception thrown inside
            // onResponse also ends in onError.
            isError = false;
        } catch (OutOfMemoryError er) {
        } catch (Exception e) {
        }
        if (isError)
            reportError(request);
        // Failures go to the listener; the returned value is "false" either way.
        return String.valueOf(false);
    }

    private void reportError(RequestParams request) {
        ResponseListener listener = request.getListener();
        if (listener != null)
            listener.onError(request.getAction(), -1);
    }
}
