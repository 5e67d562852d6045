/*
 * Sends the same kinds of asynchronous GET, POST and upload requests as OkHttpUtils, plus chunked
 * file upload, but through a separate OkHttpClient whose dispatcher runs at most one call at a
 * time. The static block builds that client once with 30-second timeouts, a logging interceptor, a
 * one-connection pool, connection retry and a certificate-based socket factory from two asset
 * files. Each enqueued call waits for the one before it, so files or chunks enqueued in order are
 * sent one after another. Results are posted to the main thread through a shared Handler; request
 * failures also show a timeout toast, while upload failures only log.
 */
package com.miredex.lee.fudao.http;

import android.os.Handler;
import android.os.Looper;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.listener.CallBack;
import com.miredex.lee.fudao.http.listener.OnFileUploadListener;
import com.miredex.lee.fudao.http.listener.StringCallBack;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.http.request.RequestUtil;
import com.miredex.lee.fudao.ui.application.MyApplication;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * okhttp异步上传图片和和document或者其他类型的文件
 */
public class SingleHttpUtils {
    /**
     * Volatile for the double-checked locking in getInstance(); instances carry no state of their
     * own, because everything they use is static.
     */
    private static volatile SingleHttpUtils instance;
    /**
     * Main-looper Handler through which every callback below reaches the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds for connect, read and write. With one call at a time, a queued call's timeouts only
     * start once it begins running, not when it is enqueued.
     */
    private static final int TIME_OUT = 30;
    /**
     * Separate from the OkHttpUtils client, so the one-call limit applies only to requests made
     * through this class; it is assigned once at the end of the static block.
     */
    public static OkHttpClient okHttpClient;

    static {
        // 创建Builder
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIME_OUT, TimeUnit.SECONDS);// 设置超时
        builder.readTimeout(TIME_OUT, TimeUnit.SECONDS); // 读取超时
        builder.writeTimeout(TIME_OUT, TimeUnit.SECONDS); // 写入超时
        //打印URL
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Logs each request line and its headers once per call, then passes the request on
                // unchanged; proceed's response must be returned for the call to reach the
                // network.
                Request request = chain.request();
                LogUtils.e(chain.request().toString() + "\t" + request.headers().toString());
                return chain.proceed(chain.request());
            }
        });
        // A dedicated Dispatcher lets this client cap its concurrency without touching any other
        // client's dispatcher.
        Dispatcher dispatcher = new Dispatcher();
        // With both limits at 1, an enqueued call waits in the dispatcher's ready queue until the
        // running one finishes. For example, five uploads enqueued in a row run strictly one after
        // another, in the order enqueue was called.
        dispatcher.setMaxRequests(1); //最大并发请求数为1
        dispatcher.setMaxRequestsPerHost(1); //每个主机最大请求数为1
        // Keeps at most one idle connection and evicts it after five idle minutes, which is enough
        // for a dispatcher that never runs two calls at once.
        builder.connectionPool(new ConnectionPool(1, 5, TimeUnit.MINUTES));
        // Must be set before build() at the end of this block; otherwise the client would get a
        // default dispatcher without these limits.
        builder.dispatcher(dispatcher);
        // 是否遇到连接错误，重试
        builder.retryOnConnectionFailure(true);
        // If either asset fails to open, the IOException is only printed, and the client is built
        // with OkHttp's default socket factory and hostname check.
        try {
            //加载assets中的https证书
            builder.sslSocketFactory(HttpsUtils.getSslSocketFactory(new InputStream[]{
                            MyApplication.getInstance().getAssets().open("client.cer"),
                            MyApplication.getInstance().getAssets().open("development.cer")
                    },
                    null, null).sSLSocketFactory);
            // Delegates to the platform's default HTTPS hostname verifier, so the certificate must
            // still match the requested host.
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 创建OkHttpClient
        okHttpClient = builder.build();
    }

    /**
     * The outer null test avoids locking once the instance exists; the inner test stops two
     * threads that both saw null from each creating one.
     */
    public static SingleHttpUtils getInstance() {
        if (instance == null) {
            synchronized (SingleHttpUtils.class) {
                if (instance == null) {
                    instance = new SingleHttpUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 用于异步Post请求
     */
    public void sendPost(Map<String, String> params, String url, String token, final XCallBack xCallBack) {
        // While another call from this client is running, this POST waits behind it; its failure
        // and response paths are the same as OkHttpUtils.sendPost.
        okHttpClient.newCall(RequestUtil.createPostRequest(params, url, token)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // 更新UI需放在主线程中更新
                if (null != xCallBack) {
                    // Any IOException shows the http_timeout toast before onFailedBefore; with a
                    // null callback nothing is posted at all.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(MyApplication.getInstance(), R.string.http_timeout);
                            LogUtils.e(e.getMessage());
                            xCallBack.onFailedBefore(e);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read on the worker thread, since the posted Runnable runs later on the main
                // thread, where network reads are not allowed. There is no status check, so error
                // bodies also reach onSuccessBefore.
                final String result = response.body().string();
                //更新UI需放在主线程中更新
                if (null != xCallBack) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            xCallBack.onSuccessBefore(result);
                        }
                    });
                }
            }
        });
    }

    /**
     * 用于异步Post请求
     */
    public void sendPost(Map<String, String> params, String url, String token, final StringCallBack stringCallBack) {
        // StringCallBack variant of the POST above, reporting through onFailed and onSuccess.
        okHttpClient.newCall(RequestUtil.createPostRequest(params, url, token)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                //更新UI需放在主线程中更新
                if (null != stringCallBack) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(MyApplication.getInstance(), R.string.http_timeout);
                            LogUtils.e(e.getMessage());
                            stringCallBack.onFailed(e);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                //更新UI需放在主线程中更新
                if (null != stringCallBack) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            stringCallBack.onSuccess(result);
                        }
                    });
                }
            }
        });
    }


    /**
     * 用于异步Get请求
     */
    public void sendGet(Map params, String url, XCallBack callBack) {
        // Passes a null token to the token overload.
        sendGet(params, url, null, callBack);
    }


    /**
     * isSuccessful() accepts codes 200 to 299. A 403 body, for example, is wrapped in a Throwable
     * as its message and sent to onFailedBefore, while a 201 body goes to onSuccessBefore.
     */
    public void sendGet(Map params, final String url, String token, final XCallBack xCallBack) {
        okHttpClient.newCall(RequestUtil.createGetRequest(params, url, token)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                //更新UI需放在主线程中更新
                if (null != xCallBack) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(MyApplication.getInstance(), R.string.http_timeout);
                            LogUtils.e(e.getMessage());
                            xCallBack.onFailedBefore(e);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read before the status check so that the error branch can also use the body
                // text.
                final String result = response.body().string();
                if (response.isSuccessful()) {
                    //更新UI需放在主线程中更新
                    if (null != xCallBack) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                xCallBack.onSuccessBefore(result);
                            }
                        });
                    }
                } else {
                    //更新UI需放在主线程中更新
                    if (null != xCallBack) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                xCallBack.onFailedBefore(new Throwable(result));
                            }
                        });
                    }
                    // Logged on the worker thread even when no callback was given; message and
                    // code are joined with no separator.
                    LogUtils.e(response.message() + response.code());
                }
            }
        });
    }

    /**
     * Always uses a null token and has no status check.
     */
    public void sendGet(Map params, final String url, final CallBack callBack) {
        // Failures still show the toast and reach onFailedBefore, just as in the token overload.
        okHttpClient.newCall(RequestUtil.createGetRequest(params, url, null)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                //更新UI需放在主线程中更新
                if (null != callBack) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(MyApplication.getInstance(), R.string.http_timeout);
                            LogUtils.e(e.getMessage());
                            callBack.onFailedBefore(e);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                //更新UI需放在主线程中更新
                if (null != callBack) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccessBefore(result);
                        }
                    });
                }
            }
        });
    }

    /**
     * StringCallBack variant with a null token; every response body, whatever its status, goes to
     * onSuccess.
     */
    public void sendGet(Map params, final String url, final StringCallBack stringCallBack) {
        okHttpClient.newCall(RequestUtil.createGetRequest(params, url, null)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                //更新UI需放在主线程中更新
                if (null != stringCallBack) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(MyApplication.getInstance(), R.string.http_timeout);
                            LogUtils.e(e.getMessage());
                            stringCallBack.onFailed(e);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                //更新UI需放在主线程中更新
                if (null != stringCallBack) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            stringCallBack.onSuccess(result);
                        }
                    });
                }
            }
        });
    }

    /**
     * 文件上传
     */
    public void fileUpload(String mime, String path, String token, final XCallBack xCallBack) {
        // Fixed upload address; createFileRequest builds the request from the MIME type, path and
        // token.
        String url = "https://api.appserver.example/file/upload";
        okHttpClient.newCall(RequestUtil.createFileRequest(mime, path, url, token)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                //更新UI需放在主线程中更新
                if (null != xCallBack) {
                    // Upload failures show no toast and call onFailed rather than onFailedBefore.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.e(e.getMessage());
                            xCallBack.onFailed(e);
                        }
                    });
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                //更新UI需放在主线程中更新
                if (null != xCallBack) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            xCallBack.onSuccessBefore(result);
                        }
                    });
                }
            }
        });
    }

    /**
     * 视频文件上传
     */
    public void videoUpload(String mime, String path, String token, final XCallBack xCallBack) {
        // Same address, request builder and callbacks as fileUpload.
        String url = "https://api.appserver.example/file/upload";
        okHttpClient.newCall(RequestUtil.createFileRequest(mime, path, url, token)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                //更新UI需放在主线程中更新
                if (null != xCallBack) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.e(e.getMessage());
                            xCallBack.onFailed(e);
                        }
                    });
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                //更新UI需放在主线程中更新
                if (null != xCallBack) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            xCallBack.onSuccessBefore(result);
                        }
                    });
                }
            }
        });
    }


    /**
     * 文件分片上传
     */
    public void fileChunkUpload(String fileMd5, String mime, String path, final int chunkNum, int chunkIndex, final long chunkSize, final XCallBack xCallBack, final OnFileUploadListener onFileUploadListener) {
        // Chunks go to their own append address. createChunkFileRequestBody receives fileMd5,
        // mime, chunkNum, path, url, chunkIndex, chunkSize and the listener in that order, so
        // chunkNum comes before path there, unlike in this method's parameters.
        String url = "https://api.appserver.example/upload/chunkUpload/fdfs/append";
        // Because this client runs one call at a time, chunks enqueued in index order are sent in
        // that order, each only after the previous one has finished. onFileUploadListener is
        // handed only to the request builder, not to these callbacks.
        okHttpClient.newCall(RequestUtil.createChunkFileRequestBody(fileMd5, mime, chunkNum, path, url, chunkIndex, chunkSize, onFileUploadListener)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                //更新UI需放在主线程中更新
                if (null != xCallBack) {
                    // Like the other uploads, a failed chunk shows no toast and is reported
                    // through onFailed.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.e(e.getMessage());
                            xCallBack.onFailed(e);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // Each chunk's response body reaches onSuccessBefore whatever its HTTP status.
                final String result = response.body().string();
                //更新UI需放在主线程中更新
                if (null != xCallBack) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            xCallBack.onSuccessBefore(result);
                        }
                    });
                }
            }

        });
    }


    /**
     * 取消请求
     */
    public void cancelAllRequest() {
        // With the one-call dispatcher, this cancels the running call and every call still waiting
        // behind it, such as remaining chunks; each cancelled enqueued call is reported through
        // its onFailure.
        if (okHttpClient != null) {
            okHttpClient.dispatcher().cancelAll();
        }
    }

}
