package com.velnobex.http;

import com.velnobex.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit used for the server's text replies.
 */
public class HttpRetrofit {

    /**
     * A new Retrofit on each call, so the base address is the current Constants.getApi().
     */
    public static Retrofit getStringRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(Constants.getApi())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
    }
}
