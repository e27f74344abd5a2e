/*
 * Collects what one POST needs: the relative path, an action number and optional tag that come
 * back in the listener callbacks, string form fields, and at most one file. HttpJsonClient checks
 * hasFile to choose between buildMultipart and buildEntity for the body.
 */
package com.melvelin.tappal.net;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {
    private int action;
    private String tag;
    protected String url;
    /**
     * A HashMap keeps one value per key in no fixed order, so repeating addParam replaces the
     * earlier value and fields may be sent in any order.
     */
    protected Map<String, String> params;
    private File file;
    private String fileName;
    private ResponseListener listener;

    public RequestParams(String tag, int action, String url,
                         ResponseListener listener) {
        this.params = new HashMap<String, String>();
        this.tag = tag;
        this.action = action;
        this.url = url;
        this.listener = listener;
    }

    public RequestParams(int action, String url, ResponseListener listener) {
        this(null, action, url, listener);
    }

    public int getAction() {
        return this.action;
    }

    public String getUrl() {
        return this.url;
    }

    public void clearParams() {
        this.params.clear();
    }

    public HttpEntity buildEntity() throws UnsupportedEncodingException {
        List<NameValuePair> formparams = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : this.params.entrySet()) {
            formparams.add(new BasicNameValuePair(entry.getKey(), entry
                    .getValue()));
        }
        // Fields are form-encoded as UTF-8, so name "a b" with value "x&y" becomes "a+b=x%26y".
        return new UrlEncodedFormEntity(formparams,
                "utf-8");
    }


    public MultipartEntity buildMultipart()
            throws UnsupportedEncodingException {
        MultipartEntity httpEntity;
        httpEntity = new MultipartEntity();
        // The file part comes first, under the key given to addFile, followed by each field as a
        // UTF-8 text part. HttpJsonClient calls this only when hasFile is true.
        httpEntity.addPart(this.fileName, new FileBody(
                this.file));
        if ((this.params != null) && (this.params.size() != 0)) {
            for (Map.Entry<String, String> entry : this.params.entrySet()) {
                httpEntity.addPart(entry.getKey(), new StringBody(
                        entry.getValue(), Charset.forName("UTF-8")));
            }
        }


        return httpEntity;
    }

    public void addParam(String key, String value) {
        // Pairs with a null key or null value are skipped silently.
        if (key == null || value == null) {
            return;
        }
        this.params.put(key, value);
    }

    public void addFile(String key, File file) {
        // A second call replaces the earlier file and its field name.
        if (key == null || file == null) {
            return;
        }
        this.fileName = key;
        this.file = file;
    }

    public ResponseListener getListener() {
        return this.listener;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean hasFile() {
        return this.file != null;
    }
}
