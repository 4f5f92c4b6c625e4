package com.drabetro.cloud.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.ctmediacloud.base.CmsException;
import com.drabetro.ctmediacloud.base.UploadSubscriber;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Uploads one file to the CMS: a multipart POST to base URL + "upload" with the parts type,
 * typecode (-4 consult, 700 POA) and file. Runs on its own thread; the progress, the FileEntity
 * of the answer or the failure reach the subscriber on the main thread.
 */
public class FileUploadTask {
    /**
     * One client serves every upload, so connections and threads are shared rather than built per
     * file.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final UploadFileEntity file;
    private final int typeCode;
    private final UploadSubscriber<FileEntity> subscriber;
    /**
     * Every callback goes through here, so subscribers run on the main thread and can touch views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // context is taken for the callers' sake; the task needs none
    public FileUploadTask(Context context, UploadFileEntity file, int typeCode, UploadSubscriber<FileEntity> subscriber) {
        this.file = file;
        this.typeCode = typeCode;
        this.subscriber = subscriber;
    }

    public void start() {
        // A thread per upload, because execute() below blocks and must stay off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final FileEntity result = upload();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            subscriber.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    // Any Exception, from a bad path, a bad status or unreadable JSON, ends here
                    // in onFailure.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            subscriber.onFailure(e);
                        }
                    });
                }
            }
        }).start();
    }

    private FileEntity upload() throws Exception {
        // file.getPath() must not be null; new File(null) throws, and the exception reaches
        // onFailure.
        final File source = new File(file.getPath());
        // Checked before the request is built, so a missing path or a directory fails without a
        // network call.
        if (!source.isFile()) {
            throw new IOException("file not found: " + file.getPath());
        }
        // the file's bytes, reporting each chunk sent to onLoading
        RequestBody fileBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                // The exact length lets OkHttp send a Content-Length, and it must equal the bytes
                // writeTo writes.
                return source.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try (Source in = Okio.source(source)) {
                    Buffer buffer = new Buffer();
                    long reached = 0;
                    // Reads up to 8192 bytes a pass. A 20000-byte file typically reports 8192,
                    // 16384 and 20000.
                    for (long read; (read = in.read(buffer, 8192)) != -1; ) {
                        // Writing from the buffer drains it, so each pass starts with an empty
                        // buffer.
                        sink.write(buffer, read);
                        // A final copy for the posted runnable, while reached keeps the running
                        // total.
                        final long sent = reached += read;
                        // Posted rather than called, because writeTo runs on the upload thread.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The total is read again on the main thread; it equals
                                // contentLength while the file is unchanged.
                                subscriber.onLoading(sent, source.length());
                            }
                        });
                    }
                }
            }
        };
        // FORM makes this multipart/form-data. The file part carries the file's own name as its
        // filename.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("type", file.getType())
                .addFormDataPart("typecode", String.valueOf(typeCode))
                .addFormDataPart("file", source.getName(), fileBody)
                .build();
        // the CMS address as ApiClient reads it (the stand-in's in tests)
        String url = System.getProperty("cms.base.url", "http://m-api.news.example/v2/");
        // The base URL must end in "/" because "upload" is appended as it is. try-with-resources
        // closes the response on every path.
        try (Response response = client.newCall(new Request.Builder().url(url + "upload").post(body).build()).execute()) {
            // The body is read before the status check so the error can carry the server's text.
            // string() loads it whole into memory.
            String text = response.body().string();
            if (!response.isSuccessful()) {
                // as the other requests' errors: the status and the server's body
                throw new CmsException(response.code(), text, null);
            }
            // Malformed JSON throws here and so reaches onFailure.
            return JSON.parseObject(text, FileEntity.class);
        }
    }
}
