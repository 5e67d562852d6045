/*
 * Sends asynchronous GET, POST, file, video and byte-array upload requests through one shared
 * OkHttpClient, which the static block configures once with 30-second timeouts, a logging
 * interceptor, connection retry and a certificate-based socket factory built from two asset files.
 * Each public method builds its request with RequestUtil and enqueues it, so OkHttp runs the call
 * on its own worker thread. Every result or failure is then posted through a main-looper Handler,
 * so callbacks run on the UI thread. GET and POST failures also show a timeout toast, while upload
 * failures only log. Callers reach the methods through getInstance(), and cancelAllRequest() stops
 * the calls queued or running on the shared client.
 */
package com.miredex.lee.fudao.http;

import android.os.Handler;
import android.os.Looper;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.listener.CallBack;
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
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp网络框架(单例模式)
 */
public class OkHttpUtils {
    /**
     * Created lazily by getInstance(); volatile so that the double-checked locking there publishes
     * a fully constructed object to other threads. Instances hold no state of their own, because
     * the client and handler are static.
     */
    public static volatile OkHttpUtils instance;

    /**
     * Bound to the main looper, so every Runnable posted from an OkHttp worker thread runs on the
     * UI thread; every request method below delivers its callbacks through it.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Measured in seconds and applied to the connect, read and write timeouts alike; a call that
     * stalls longer than this ends in onFailure.
     */
    public static final int TIME_OUT = 30;
    /**
     * Built once in the static block and shared by all calls, so every request from this class
     * uses the same connection pool and dispatcher.
     */
    private static OkHttpClient okHttpClient;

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
                // Registered with addInterceptor, so it runs once per call, outside OkHttp's own
                // retry handling. It logs the request line and headers through LogUtils.e and
                // passes the request on unchanged.
                Request request = chain.request();
                LogUtils.e(chain.request().toString() + "\t" + request.headers().toString());
                // The response from proceed must be returned; without that call the request would
                // never reach the network.
                return chain.proceed(chain.request());
            }
        });
        // 是否遇到连接错误，重试
        builder.retryOnConnectionFailure(true);
        // Opening either asset can throw IOException. The catch only prints the trace, so in that
        // case the client is built with OkHttp's default socket factory and default hostname
        // check.
        try {
            //加载assets中的https证书
            builder.sslSocketFactory(HttpsUtils.getSslSocketFactory(new InputStream[]{
                            MyApplication.getInstance().getAssets().open("client.cer"),
                            MyApplication.getInstance().getAssets().open("development.cer")
                    },
                    null, null).sSLSocketFactory);
            // Delegates to the platform's default HTTPS hostname verifier, so the server
            // certificate must still match the requested host name.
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
     * The unsynchronized null test keeps later calls lock-free. The second test inside the lock
     * stops two threads that both saw null from each creating an instance.
     */
    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 用于异步Post请求
     */
    public void sendPost(Map<String, String> params, String url, String token, final XCallBack xCallBack) {
        // enqueue returns at once; OkHttp later calls onFailure or onResponse on a worker thread,
        // and both hand their work to the main thread through handler.
        okHttpClient.newCall(RequestUtil.createPostRequest(params, url, token)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                //更新UI需放在主线程中更新
                if (null != xCallBack) {
                    // Any IOException, not only a timeout, shows the http_timeout toast before
                    // onFailedBefore; when the callback is null nothing is posted, not even the
                    // toast.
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
                // The body is read here on the worker thread because the posted Runnable runs
                // later on the main thread, where Android forbids network reads; string() also
                // consumes the body. There is no status check, so a 500 body reaches
                // onSuccessBefore just like a 200 body.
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
        // Same flow as the XCallBack overload, but reported through StringCallBack.onFailed and
        // onSuccess; the compiler picks the overload from the declared type of the callback
        // argument.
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
                // Whatever the HTTP status, the raw body text goes to onSuccess.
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
     * The only GET overload that checks the status. isSuccessful() is true for codes 200 to 299,
     * so a 404 body goes to onFailedBefore wrapped in a Throwable whose message is that body text.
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
                // Read before the status check so that the body is also available as the Throwable
                // message in the else branch.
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
                    // Runs on the worker thread even when the callback is null. Message and code
                    // are joined with no separator, so a 404 with message Not Found logs as Not
                    // Found404.
                    LogUtils.e(response.message() + response.code());
                }
            }
        });
    }

    /**
     * Takes a CallBack, always uses a null token, and has no status check, so every response body
     * goes to onSuccessBefore.
     */
    public void sendGet(Map params, final String url, final CallBack callBack) {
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
     * Same shape as the CallBack overload, but reported through StringCallBack.onFailed and
     * onSuccess. A null token is passed to createGetRequest, and every response body, whatever its
     * status, goes to onSuccess.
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
        // The upload address is fixed here, so the caller supplies only the MIME type, file path
        // and token, which createFileRequest turns into the request.
        String url = "https://api.appserver.example/file/upload";
        okHttpClient.newCall(RequestUtil.createFileRequest(mime, path, url, token)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                //更新UI需放在主线程中更新
                if (null != xCallBack) {
                    // Upload failures are handled differently from the request methods: no toast
                    // is shown, and onFailed is called rather than onFailedBefore.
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
                // As with POST, there is no status check; every response body goes to
                // onSuccessBefore.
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
        // Identical to fileUpload, with the same fixed address, request builder and callbacks.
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
     * 字节数组上传
     */
    public void bitmapUpload(String mime, String name, byte[] bytes, String token, final XCallBack xCallBack) {
        // Note the parameter order: mime comes first, the same as in fileUpload, and
        // both are passed to createBytesRequest in this order.
        String url = "https://api.appserver.example/file/upload";
        // Takes the data from memory rather than from a path and passes name along with it;
        // failure and response handling are the same as in fileUpload.
        okHttpClient.newCall(RequestUtil.createBytesRequest(mime, name, bytes, url, token)).enqueue(new Callback() {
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
     * 取消请求
     */
    public void cancelAllRequest() {
        // Cancels both queued and running calls on the shared client. OkHttp reports each
        // cancelled enqueued call through onFailure, so the callbacks still run, and GET and POST
        // callers also see the timeout toast.
        if (okHttpClient != null) {
            okHttpClient.dispatcher().cancelAll();
        }
    }
}
