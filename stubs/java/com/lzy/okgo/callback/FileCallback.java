// Stand-in for OkGo's FileCallback (com.lzy.okgo.callback): saves the body to a file in the app's external cache dir.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private final String fileName;

    public FileCallback() {
        this(null);
    }

    public FileCallback(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File dir = OkGo.getInstance().getContext().getExternalCacheDir();
        if (dir == null) dir = OkGo.getInstance().getContext().getCacheDir();
        List<String> segments = response.request().url().pathSegments();
        // Only the URL gives the default name here; OkGo's FileCallback checks a
        // Content-Disposition header first.
        File file = new File(dir, fileName != null ? fileName : segments.get(segments.size() - 1));
        Handler main = new Handler(Looper.getMainLooper());
        ResponseBody body = response.body();
        long total = body.contentLength();
        long done = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                done += n;
                Progress p = new Progress();
                p.currentSize = done;
                p.totalSize = total;
                // One event is posted per buffer read, while OkGo throttles its progress events.
                main.post(() -> downloadProgress(p));
            }
        } finally {
            response.close();
        }
        return file;
    }
}
