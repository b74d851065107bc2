/*
 * Stand-in for OkGo 3 (com.lzy.okgo): a small working replacement written from the app's callers;
 * the real library is not served at the version the app uses. Requests go out through OkHttp 3 and
 * the callbacks run on the Android main thread.
 */
package com.lzy.okgo.request.base;

import org.json.JSONObject;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** A request with a body: form fields, files (sent as multipart) or a JSON text. */
@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");
    protected final Map<String, File> files = new LinkedHashMap<>();
    protected String json;

    public BodyRequest(String url) {
        super(url);
    }

    public R params(String key, File file) {
        files.put(key, file);
        return (R) this;
    }

    public R upJson(JSONObject json) {
        this.json = json == null ? null : json.toString();
        return (R) this;
    }

    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    @Override
    protected okhttp3.Request.Builder generateRequest() {
        RequestBody body;
        if (!files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                multipart.addFormDataPart(file.getKey(), file.getValue().getName(), RequestBody.create(STREAM, file.getValue()));
            }
            body = multipart.build();
        } else if (json != null) {
            body = RequestBody.create(JSON, json);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            body = form.build();
        }
        return new okhttp3.Request.Builder().url(url).post(body);
    }
}
