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
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Uploads one file to the CMS: a multipart POST to base URL + "upload" with the parts file, type
 * and typecode (-4 consult, 700 POA). Runs on its own thread; progress, the FileEntity of the
 * answer or the failure are handed to the subscriber on the main thread.
 */
public class FileUploadTask {
    private static final String DEFAULT_BASE_URL = "http://m-api.news.example/v2/";
    private static OkHttpClient client;

    private final UploadFileEntity file;
    private final int typeCode;
    private final UploadSubscriber<FileEntity> subscriber;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // context is taken for the callers' sake; the task needs none
    public FileUploadTask(Context context, UploadFileEntity file, int typeCode, UploadSubscriber<FileEntity> subscriber) {
        this.file = file;
        this.typeCode = typeCode;
        this.subscriber = subscriber;
    }

    public void start() {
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
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            subscriber.onFailure(e);
                        }
                    });
                }
            }
        }, "FileUploadTask").start();
    }

    private FileEntity upload() throws Exception {
        File source = new File(file.getPath());
        if (!source.isFile()) {
            throw new IOException("file not found: " + file.getPath());
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("type", file.getType())
                .addFormDataPart("typecode", String.valueOf(typeCode))
                .addFormDataPart("file", source.getName(), new ProgressBody(source))
                .build();
        Request request = new Request.Builder().url(baseUrl() + "upload").post(body).build();
        Response response = getClient().newCall(request).execute();
        try {
            String text = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful()) {
                // same form as the other requests' errors: status plus the server's body
                throw new CmsException(response.code(), text, null);
            }
            FileEntity entity = JSON.parseObject(text, FileEntity.class);
            if (entity == null) {
                throw new IOException("empty upload answer");
            }
            return entity;
        } finally {
            response.close();
        }
    }

    /**
     * The CMS address, as ApiClient reads it: the "cms.base.url" property or the coded URL.
     */
    private static String baseUrl() {
        String url = System.getProperty("cms.base.url", DEFAULT_BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * The file's bytes, reporting each percent sent to onLoading.
     */
    private class ProgressBody extends RequestBody {
        private final File source;

        ProgressBody(File source) {
            this.source = source;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return source.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long max = Math.max(1, contentLength());
            long reached = 0;
            long lastPercent = -1;
            Source in = Okio.source(source);
            try {
                okio.Buffer buffer = new okio.Buffer();
                long read;
                while ((read = in.read(buffer, 8192)) != -1) {
                    sink.write(buffer, read);
                    reached += read;
                    long percent = reached * 100 / max;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final long sent = reached;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                subscriber.onLoading(sent, max);
                            }
                        });
                    }
                }
            } finally {
                in.close();
            }
        }
    }
}
