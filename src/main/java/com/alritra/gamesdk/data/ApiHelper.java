/*
 * Builds a GET URL from a Bundle of strings and fetches it on RxJava's io scheduler. It parses the
 * body as a JSON object and delivers it, or any error, to subscribers on the Android main thread.
 */
package com.alritra.gamesdk.data;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alritra.gamesdk.api.SDKWrapper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import org.json.JSONObject;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/** HTTP requests whose JSON replies arrive on the main thread. */
public class ApiHelper {
    private static final ApiHelper instance = new ApiHelper();

    /**
     * Wraps posting to the main looper as an RxJava scheduler, so subscribers' onNext and onError
     * run on the main thread, one posted task at a time.
     */
    private final Scheduler mainThread = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    });

    public static ApiHelper getInstance() {
        return instance;
    }

    /**
     * A GET of url with params as its query, run off the main thread.
     *
     * @param withClientId whether the SDK's client id is added; false for outside hosts
     */
    public Observable<JSONObject> get(String url, Bundle params, boolean withClientId) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Uri.Builder percent-encodes each value, so snsId wx:openid1 goes into the query as
        // snsId=wx%3Aopenid1.
        for (String key : params.keySet()) {
            builder.appendQueryParameter(key, params.getString(key));
        }
        if (withClientId) {
            builder.appendQueryParameter("clientId", SDKWrapper.getInstance().getClientId());
        }
        // The URL is fixed when get is called, but the connection is made only when the Observable
        // is subscribed; a later init does not change an Observable that was already built.
        final String requestUrl = builder.build().toString();
        return Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
                try {
                    // getInputStream throws an IOException for an error status, and a body that is
                    // not a JSON object throws JSONException; both reach the subscriber's onError.
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                    return new JSONObject(body.toString("UTF-8"));
                } finally {
                    connection.disconnect();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(mainThread);
    }
}
