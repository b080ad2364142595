// Stand-in for OkGo's Request (com.lzy.okgo.request.base): builds an OkHttp call from params and reports to a Callback on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    private final String url;
    private final boolean post;
    private final HttpParams params = new HttpParams();
    private boolean multipart;

    protected Request(String url, boolean post) {
        this.url = url;
        this.post = post;
        // Only the common params are merged here; OkGo's Request also copies the common headers
        // set on OkGo.
        HttpParams common = OkGo.getInstance().getCommonParams();
        if (common != null) params.put(common);
    }

    public R params(HttpParams p) {
        params.put(p);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        params.put(key, value);
        return (R) this;
    }

    public R addFileParams(String key, List<File> files) {
        params.putFileParams(key, files);
        return (R) this;
    }

    public R isMultipart(boolean isMultipart) {
        multipart = isMultipart;
        return (R) this;
    }

    private okhttp3.Request build() {
        okhttp3.Request.Builder b = new okhttp3.Request.Builder();
        if (!post) {
            HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) u.addQueryParameter(e.getKey(), e.getValue());
            return b.url(u.build()).get().build();
        }
        RequestBody body;
        if (multipart || !params.fileParamsMap.isEmpty()) {
            MultipartBody.Builder m = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) m.addFormDataPart(e.getKey(), e.getValue());
            for (Map.Entry<String, List<File>> e : params.fileParamsMap.entrySet()) {
                for (File f : e.getValue()) {
                    String type = URLConnection.guessContentTypeFromName(f.getName());
                    m.addFormDataPart(e.getKey(), f.getName(),
                            RequestBody.create(f, MediaType.parse(type != null ? type : "application/octet-stream")));
                }
            }
            body = m.build();
        } else {
            FormBody.Builder f = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) f.add(e.getKey(), e.getValue());
            body = f.build();
        }
        return b.url(url).post(body).build();
    }

    public void execute(Callback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            callback.onStart(this);
            // There is no cache lookup, so onCacheSuccess never fires, and the body is not wrapped
            // to report uploadProgress as OkGo's Request does.
            OkGo.getInstance().getOkHttpClient().newCall(build()).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    main.post(() -> finish(callback, false, null));
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) {
                    int code = response.code();
                    if (code == 404 || code >= 500) {
                        response.close();
                        main.post(() -> finish(callback, false, null));
                        return;
                    }
                    try {
                        T body = callback.convertResponse(response);
                        main.post(() -> finish(callback, true, body));
                    } catch (Throwable t) {
                        main.post(() -> finish(callback, false, null));
                    }
                }
            });
        });
    }

    /**
     * onError gets a Response with no body, code or exception, whereas OkGo's error Response
     * carries the exception and the raw response.
     */
    private void finish(Callback<T> callback, boolean ok, T body) {
        if (ok) callback.onSuccess(new Response<>(body));
        else callback.onError(new Response<>(null));
        callback.onFinish();
    }
}
