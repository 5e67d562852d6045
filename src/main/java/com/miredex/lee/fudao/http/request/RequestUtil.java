/*
 * Builds OkHttp Request objects for form POSTs, query-string GETs, single-file and byte-array
 * multipart uploads, and chunked file uploads. Every builder reads the current token from
 * UserInfoManager and sends it as the authorization header when it is non-empty. The file-based
 * builders return null when the path doesn't exist, so callers must check before enqueuing.
 */
package com.miredex.lee.fudao.http.request;

import android.text.TextUtils;

import com.miredex.lee.fudao.http.listener.OnFileUploadListener;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class RequestUtil {


    /**
     * Builds a form-encoded POST; a null map yields an empty form body.
     */
    public static Request createPostRequest(Map<String, String> map, String url, String passedToken) {
        Request.Builder builder = new Request.Builder();
        FormBody.Builder bodys = new FormBody.Builder();
        String token = UserInfoManager.getInstance().getToken();
        if (!TextUtils.isEmpty(token))
        {    builder.addHeader("authorization", token);
        }
        if (map != null) {

            Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> en = it.next();
                // Entries with an empty or null key or value are dropped silently, e.g. {a:"1",
                // b:""} sends only a=1.
                if (!TextUtils.isEmpty(en.getKey()) && !TextUtils.isEmpty(en.getValue())) {
                    bodys.add(en.getKey(), en.getValue());
                }

            }
        }
        builder.post(bodys.build());
        LogUtils.e(url);
        return builder.url(url).build();
    }

    /**
     * Builds url?k1=v1&k2=v2 with values URL-encoded as UTF-8 and keys appended as given; values
     * pass through String.valueOf, so a null value is sent as the text null.
     */
    public static Request createGetRequest(Map map, String url, String passedToken) {
        Request.Builder builder = new Request.Builder();
        StringBuilder urlBuilder = new StringBuilder();
        String token = UserInfoManager.getInstance().getToken();
        if (!TextUtils.isEmpty(token))
            builder.addHeader("authorization", token);
        urlBuilder.append(url).append("?");
        if (map != null) {

            Iterator<Map.Entry> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry en = it.next();
                try {
                    urlBuilder.append((String) en.getKey()).append("=").append(URLEncoder.encode(String.valueOf(en.getValue()), "utf-8"))
                            .append("&");
                } catch (UnsupportedEncodingException e) {
                    // On this fallback the value is appended unencoded, so characters such as & or
                    // spaces reach the URL as they are.
                    urlBuilder.append((String) en.getKey()).append("=").append(en.getValue()).append("&");
                }


            }
        }
        // Drops the last character, which is either the trailing & or, with a null or empty map,
        // the lone ?: "u?a=1&" becomes "u?a=1" and "u?" becomes "u".
        String nurl = urlBuilder.toString().substring(0, urlBuilder.toString().length() - 1);
        builder.get();
        LogUtils.e(nurl);
        return builder.url(nurl).build();
    }


    /**
     * Uploads one file as multipart part "file" under its own file name and the given MIME type,
     * with caching disabled through no-cache.
     */
    public static Request createFileRequest(String mime, String path, String url, String passedToken) {


        String token = UserInfoManager.getInstance().getToken();
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        Request.Builder builder = new Request.Builder();
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        if (!TextUtils.isEmpty(token))
            builder.addHeader("authorization", token);

        RequestBody fileBody = RequestBody.create(MediaType.parse(mime), file);
        MultipartBody multipartBody = new MultipartBody.Builder()
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        return builder.url(url).post(multipartBody).cacheControl(cacheBuilder.noCache().build()).build();
    }

    /**
     * Same multipart shape as createFileRequest, but built from an in-memory array under the
     * caller's name; the body writes the whole array each time it is asked.
     */
    public static Request createBytesRequest(final String mime, String name, final byte[] bytes, String url, String passedToken) {


        String token = UserInfoManager.getInstance().getToken();
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        Request.Builder builder = new Request.Builder();

        if (!TextUtils.isEmpty(token))
            builder.addHeader("authorization", token);

        // contentLength is not overridden, so OkHttp's default of -1 marks this part's length as
        // unknown.
        RequestBody fileBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse(mime);
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.write(bytes);
            }
        };

        MultipartBody multipartBody = new MultipartBody.Builder()
                .addFormDataPart("file", name, fileBody)
                .build();

        return builder.url(url).post(multipartBody).cacheControl(cacheBuilder.noCache().build()).build();
    }

    /**
     * Builds one request per chunk. The chunk numbered curChunkIndex, out of chunkNum, starts at
     * byte each * curChunkIndex, and the form sends the file's MD5, the index, the chunk count,
     * the chunk size, the full size and the name alongside the data.
     */
    public static Request createChunkFileRequestBody(final String fileMd5, final String mime, int chunkNum, final String path, String url, final int curChunkIndex, final long each, final OnFileUploadListener listener) {


        Request.Builder builder = new Request.Builder();
        String token = UserInfoManager.getInstance().getToken();
        final File file = new File(path);

        if (!file.exists()) {
            return null;
        }


        if (!TextUtils.isEmpty(token))
            builder.addHeader("authorization", token);
        RequestBody fileBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse(mime);
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Writes only the current chunk, in 1024-byte blocks
                RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
                try {
                // The file is reopened and seeked on every writeTo call, so a body written twice
                // sends the same range; with 1 MiB chunks, chunk 3 starts at 3 * 1048576 =
                // 3145728.
                randomAccessFile.seek(each * curChunkIndex);
                long total = 0;
                byte[] buffer = new byte[1024];
                while (total < each) {
                    randomAccessFile.read(buffer);
                    sink.write(buffer);
                    total += 1024;
                    if (listener != null) {
                        // Progress is the percentage of this chunk sent so far, not of the whole
                        // file: with each = 4096 it reports 25, 50, 75 and 100.
                        listener.onProgress((float) ((double) total * 100.0 / (double) each));
                    }
                }
                sink.flush();
                LogUtils.e("createChunkFileRequestBody writeTo", path + "\t" + curChunkIndex);
                } finally {
                    // Closing in finally releases the file handle even when the sink throws
                    // mid-write, such as on a cancelled call.
                    randomAccessFile.close();
                }
            }
        };
        LogUtils.e("fileMd5", fileMd5);
        // "size" is the whole file's length, while "chunkSize" is the per-chunk length each.
        MultipartBody multipartBody = new MultipartBody.Builder()
                .addFormDataPart("fileMd5", fileMd5)
                .addFormDataPart("chunk", String.valueOf(curChunkIndex))
                .addFormDataPart("chunks", String.valueOf(chunkNum))
                .addFormDataPart("chunkSize", String.valueOf(each))
                .addFormDataPart("size", String.valueOf(file.length()))
                .addFormDataPart("name", file.getName())
                .addFormDataPart("file", file.getName(), fileBody)
                .build();

        return builder.url(url).post(multipartBody).build();


    }
}
