package com.velnobex.http;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * The server's GET requests: one path segment under the base address, the parameters as query,
 * the body returned as text.
 */
public interface HttpService {

    @GET("{path}")
    Call<String> getString(@Path("path") String path, @QueryMap Map<String, String> params);
}
