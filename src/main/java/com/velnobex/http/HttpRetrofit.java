package com.velnobex.http;

import android.os.Handler;
import android.os.Looper;

import com.velnobex.Constants;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit used for the server's text replies.
 */
public class HttpRetrofit {

    /**
     * A new Retrofit on each call, so the base address is the current Constants.getApi(). Replies
     * are handed to the main thread, where the callers touch their views.
     */
    public static Retrofit getStringRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(Constants.getApi())
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(new Executor() {
                    private final Handler handler = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .build();
    }
}
