/*
 * Wraps one lazily built OkHttpClient: post sends a form and hands the body or an error to a
 * ResponseCallback, and download streams a GET into a file and reports to an ActionCallback. Both
 * first pass the URL through route, which swaps the API host for the portal.server property when
 * it is set, then enqueue the call on OkHttp's threads. Every callback is posted back to the main
 * looper, so callers can touch views. Cookies from answers are kept in one shared list that
 * getCookies reads, and none are sent with requests.
 */
package cn.cy.mobilegames.h5vgame.app.net;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * The app's one OkHttp client. Answers reach their callbacks on the main thread.
 */
public class HttpClient {

    /**
     * Java system property that sends the requests meant for the portal's API host to another
     * address, such as "http://127.0.0.1:8080" for the portal server stand-in. Unset, the
     * addresses stay as they are.
     */
    public static final String SERVER_PROPERTY = "portal.server";

    /**
     * route rewrites only URLs that begin with exactly this prefix; any other host is left alone.
     */
    private static final String API_HOST = "https://www.gameportal.example";

    /**
     * Created on the first getInstance call; the synchronized getter keeps it to one instance.
     */
    private static HttpClient instance;

    private final OkHttpClient client;

    /**
     * Replaced as a whole by saveFromResponse, never merged, so it holds only the latest answer's
     * cookies.
     */
    private List<Cookie> cookies = new ArrayList<Cookie>();

    private HttpClient() {
        client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> list) {
                // OkHttp calls this on its own thread, and only for answers that carry cookies, so
                // answers without cookies leave the list unchanged.
                cookies = list;
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                // No stored cookie is ever attached to an outgoing request.
                return Collections.emptyList();
            }
        }).build();
    }

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * The cookies that the last answer to set any set, such as the login's session.
     */
    public List<Cookie> getCookies() {
        return cookies;
    }

    /**
     * Posts params as a form to url.
     */
    public void post(String url, Map<String, String> params, final ResponseCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        // Fields are added in the map's iteration order.
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        Request request = new Request.Builder().url(route(url)).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // e.getMessage() can be null, so onError may get a null msg.
                        callback.onError(ResponseCallback.ERROR_NETWORK, e.getMessage(), e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here on the OkHttp thread, since reading does I/O; string()
                // also closes the body.
                final String body = response.body().string();
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // isSuccessful covers codes 200 to 299 only.
                        if (response.isSuccessful()) {
                            callback.onResponse(body);
                        } else {
                            // Here code is the HTTP status and the reason phrase is the msg, with
                            // no exception.
                            callback.onError(response.code(), response.message(), null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Downloads url into the file at path, making its folder if needed.
     */
    public void download(String url, final String path, final ActionCallback callback) {
        Request request = new Request.Builder().url(route(url)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The && short-circuits, so a non-2xx answer is never written to disk and gives
                // onFailure.
                final boolean saved = response.isSuccessful() && save(response, new File(path));
                // Closing after save releases the connection once the body has been consumed or
                // skipped.
                response.close();
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (saved) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        });
    }

    private static boolean save(Response response, File file) {
        // The mkdirs result is ignored; if the folder already exists, that is fine.
        file.getParentFile().mkdirs();
        try {
            // Okio.sink overwrites any existing file at this path.
            BufferedSink sink = Okio.buffer(Okio.sink(file));
            sink.writeAll(response.body().source());
            sink.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static String route(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && url.startsWith(API_HOST)) {
            return server + url.substring(API_HOST.length());
        }
        return url;
    }

    private static void runOnMainThread(Runnable runnable) {
        // Always posted, even from the main thread, so the callback runs on a later looper turn.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
