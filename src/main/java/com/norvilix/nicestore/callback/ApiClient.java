/*
 * Singleton HTTP client that sends GET, URL-encoded POST and form POST requests through one shared
 * OkHttp instance and hands the results back on the main thread. Callers go through get, postForm
 * or request. request picks a builder by the method constant. The builder encodes the parameter
 * map, adds the common headers from newRequestBuilder, rewrites the host with toServer and
 * enqueues the call. Each OkHttp callback parses the body into the callback's response class,
 * starts token-expiry handling on a "403" code, and routes the outcome through deliverSuccess or
 * deliverFailure, which post to a Handler bound to the main looper.
 */
package com.norvilix.nicestore.callback;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.norvilix.nicestore.base.App;
import com.norvilix.nicestore.bean.BaseInfo;
import com.norvilix.nicestore.log.AppLogger;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.util2.AppInfoUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApiClient {

    private static final String TAG = "";

    private static final MediaType formMediaType =
        MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private static final MediaType jsonMediaType =
        MediaType.parse("application/json; charset=utf-8");
    private static final MediaType markdownMediaType =
        MediaType.parse("text/x-markdown; charset=utf-8");

    /**
     * Written once under the class lock in getInstance; volatile makes the fully built client
     * visible to threads that read the field without taking the lock.
     */
    private static volatile ApiClient instance;

    private Context context;
    /**
     * One client serves every request so connections are pooled; connect, read and write each time
     * out after 20 seconds, and a timeout ends in onFailure.
     */
    private OkHttpClient httpClient;
    /**
     * Bound to the main looper so OkHttp's background-thread callbacks can hand results to UI code
     * through deliverSuccess and deliverFailure.
     */
    private Handler mainHandler;

    private ApiClient(Context context) {
        this.context = context;
        httpClient = new OkHttpClient().newBuilder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();
        mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Double-checked locking: the unlocked check skips the lock once the client exists, and the
     * check inside the lock stops two threads that both passed the first check from each creating
     * a client. The application context is used, never a caller's context.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient(App.getAppContext());
                }
            }
        }
        return instance;
    }

    /**
     * A fresh builder is made per request, so the token, device identifiers and user agent are
     * read at call time and a new token applies from the next request on. User-Agent is removed
     * before it is added so the builder holds only the app's value.
     */
    private Request.Builder newRequestBuilder() {
      return new Request.Builder().addHeader("Connection", "keep-alive")
          .addHeader("channelName", "Vivo")
          .addHeader("appVersionName", AppInfoUtils.getVersionName(App.getAppContext()))
          .addHeader("appVersionCode", String.valueOf(AppInfoUtils.getVersionCode(App.getAppContext())))
          .addHeader("platform", "Android")
          .addHeader("token", UserManager.getInstance().getToken())
          .addHeader("androidId", App.getAndroidId())
          .addHeader("mac", AppInfoUtils.getMacAddress())
          .removeHeader("User-Agent")
          .addHeader("User-Agent", App.getUserAgent());
    }

    // The setting nicestore.server (e.g. http://127.0.0.1:8123), when set, replaces the scheme and host of every request URL.
    private static String toServer(String url) {
        String server = System.getProperty("nicestore.server");
        return server == null ? url : url.replaceFirst("^[A-Za-z]+://[^/?#]*", server);
    }

    /**
     * Method codes accepted by request; GET and POST_FORM also have their own wrappers, while
     * POST_URL_ENCODED is reached only through request.
     */
    public static final int GET = 0;
    public static final int POST_URL_ENCODED = 1;
    public static final int POST_FORM = 2;

    public <T extends BaseInfo> Call get(String url, Map<String, String> params,
        ResponseCallback<T> callback) {
        return request(url, GET, params, callback);
    }

    public <T extends BaseInfo> Call postForm(String url, Map<String, String> params,
        ResponseCallback<T> callback) {
        return request(url, POST_FORM, params, callback);
    }

    /**
     * A null params becomes an empty map so the builders can iterate without a check. A method
     * value other than the three constants matches no case: null is returned and the callback is
     * never called. The builders also return null, after posting a failure, when building the
     * request throws.
     */
    public <T extends BaseInfo> Call request(String url, int method, Map<String, String> params,
        ResponseCallback<T> callback) {
        if (params == null) {
            params = new HashMap<>();
        }
        Call call = null;
        switch (method) {
            case GET:
                call = doGet(url, params, callback);
                break;
            case POST_URL_ENCODED:
                call = doPostUrlEncoded(url, params, callback);
                break;
            case POST_FORM:
                call = doPostForm(url, params, callback);
                break;
        }
        return call;
    }

    // GET请求，参数拼接在URL后面
    private <T extends BaseInfo> Call doGet(String url, Map<String, String> params,
        final ResponseCallback<T> callback) {
        // Entries are joined as key=value with & between them. Only values are URL-encoded; keys
        // go in as given, and the order follows the map's iteration. A null or empty value is sent
        // empty, so {a="x y", b=null} yields a=x+y&b= in either order.
        StringBuilder paramBuilder = new StringBuilder();
        try {
            Iterator<String> iterator = params.keySet().iterator();
            int i = 0;
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (i > 0) {
                    paramBuilder.append("&");
                }

                String value = params.get(key);
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                paramBuilder.append(String.format("%s=%s", key, URLEncoder.encode(value, "utf-8")));
                i++;
            }
            // With no entries nothing is appended, so an empty map leaves the URL without a
            // trailing ?.
            if (i > 0) {
                url = String.format("%s?%s", url, paramBuilder.toString());
            }
            AppLogger.debug(TAG, url);

            Request request = newRequestBuilder().url(toServer(url)).build();
            Call call = httpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Network errors, timeouts and cancellation land here and report an empty
                    // message, unlike the fixed maintenance message used for non-2xx responses.
                    deliverFailure("", callback);
                    AppLogger.error(TAG, e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read once into a string; OkHttp closes the body after string()
                    // reads it.
                    String result = response.body().string();
                    AppLogger.debug(TAG, result);
                    // A non-2xx status gets the maintenance message. A null callback also takes
                    // this branch, where deliverFailure then does nothing.
                    if (response.isSuccessful() && callback != null) {
                        BaseInfo baseInfo = BaseInfo.fromJson(result, callback.getResponseClass());
                        // A "403" code in the parsed body starts token-expiry handling, but the
                        // object is still delivered as a success, so callers see it too. If
                        // fromJson yields null, onSuccess receives null.
                        if (baseInfo != null && TextUtils.equals(baseInfo.getCode(), "403")) {
                            UserManager.getInstance().handleTokenExpired();
                        }
                        deliverSuccess((T)baseInfo, callback);
                    } else {
                        deliverFailure("服务器正在维护中...", callback);
                    }
                }
            });
            return call;
        } catch (Exception e) {
            e.printStackTrace();
            deliverFailure("", callback);
            return null;
        }
    }

    // POST请求，参数以URL编码字符串作为请求体，类型为表单
    private <T extends BaseInfo> Call doPostUrlEncoded(String url, Map<String, String> params,
        final ResponseCallback<T> callback) {
        try {
            // The body string is assembled exactly like doGet's query string: raw keys, encoded
            // values, & between pairs. It is sent as the body instead of being appended to the
            // URL, and an empty map sends an empty body.
            StringBuilder paramBuilder = new StringBuilder();
            Iterator<String> iterator = params.keySet().iterator();
            int i = 0;
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (i > 0) {
                    paramBuilder.append("&");
                }

                String value = params.get(key);
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                paramBuilder.append(String.format("%s=%s", key, URLEncoder.encode(value, "utf-8")));
                i++;
            }
            RequestBody body = RequestBody.create(formMediaType, paramBuilder.toString());
            url = String.format("%s", url);
            AppLogger.debug(TAG, url);
            Request request = newRequestBuilder().url(toServer(url)).post(body).build();
            Call call = httpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliverFailure("", callback);
                    AppLogger.error(TAG, e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    AppLogger.debug(TAG, result);
                    // Same outcome handling as in doGet: the maintenance message on non-2xx,
                    // token-expiry handling on "403", then success delivery.
                    if (response.isSuccessful() && callback != null) {
                        BaseInfo baseInfo = BaseInfo.fromJson(result, callback.getResponseClass());
                        if (baseInfo != null && TextUtils.equals(baseInfo.getCode(), "403")) {
                            UserManager.getInstance().handleTokenExpired();
                        }
                        deliverSuccess((T)baseInfo, callback);
                    } else {
                        deliverFailure("服务器正在维护中...", callback);
                    }
                }
            });
            return call;
        } catch (Exception e) {
            e.printStackTrace();
            deliverFailure("", callback);
            return null;
        }
    }

    // POST FORM格式的请求，参数以key-value形式传递
    private <T extends BaseInfo> Call doPostForm(String url, Map<String, String> params,
        final ResponseCallback<T> callback) {
        try {
            // FormBody encodes keys and values itself, so raw values are added. tmp exists only
            // for the debug log; it holds the unencoded pairs and ends with a trailing &.
            FormBody.Builder builder = new FormBody.Builder();
            StringBuilder tmp = new StringBuilder();
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                builder.add(key, value);
                tmp.append(key).append("=").append(value).append("&");
            }
            FormBody formBody = builder.build();
            url = String.format("%s", url);
            AppLogger.debug(TAG, url);
            AppLogger.debug(TAG, tmp.toString());
            Request request = newRequestBuilder().url(toServer(url)).post(formBody).build();
            Call call = httpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliverFailure("", callback);
                    AppLogger.error(TAG, e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    AppLogger.debug(TAG, result);
                    if (response.isSuccessful() && callback != null) {
                        BaseInfo baseInfo = BaseInfo.fromJson(result, callback.getResponseClass());
                        if (baseInfo != null && TextUtils.equals(baseInfo.getCode(), "403")) {
                            UserManager.getInstance().handleTokenExpired();
                        }
                        deliverSuccess((T)baseInfo, callback);
                    } else {
                        deliverFailure("服务器正在维护中...", callback);
                    }
                }
            });
            return call;
        } catch (Exception e) {
            e.printStackTrace();
            deliverFailure("", callback);
            return null;
        }
    }

    /**
     * Runs the callback on the main thread through mainHandler. The null check means a request
     * made without a callback still runs but reports nothing.
     */
    private <T extends BaseInfo> void deliverSuccess(final T result,
        final ResponseCallback<T> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * Also posted, even from the synchronous catch blocks; when request is called on the main
     * thread, onFailure therefore runs only after request has returned.
     */
    private <T extends BaseInfo> void deliverFailure(final String errorMsg,
        final ResponseCallback<T> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(errorMsg);
                }
            }
        });
    }
}
