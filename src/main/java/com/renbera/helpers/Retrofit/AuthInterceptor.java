/*
 * Adds a Basic Authorization header built from the stored token to each outgoing OkHttp request.
 */
package com.renbera.helpers.Retrofit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Puts the FACTS credentials (FactsApiService.base64AuthString) on every request. */
public class AuthInterceptor implements Interceptor {
    /**
     * Volatile because the token is set on the auth callback's thread and read on OkHttp's
     * threads.
     */
    private volatile String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // With a null token, as after clearToken, the request goes out unchanged.
        if (token != null) {
            request = request.newBuilder().header("Authorization", "Basic " + token).build();
        }
        return chain.proceed(request);
    }
}
