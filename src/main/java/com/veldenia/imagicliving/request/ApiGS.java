package com.veldenia.imagicliving.request;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;

/**
 * The client of the user-data server (RequestConfig.host_gs): accounts, devices added by MAC or
 * QR code, scenes, friends and locks, the scale and the tracker. Its calls name the user by
 * userid, so it sends no token.
 */
public class ApiGS {
    private static Service service;

    public static synchronized Service service() {
        if (service == null) {
            service = Api.create(RequestConfig.host_gs, new OkHttpClient());
        }
        return service;
    }

    /**
     * Same as Api.beforeSub.
     */
    public static <T> Observable<T> beforeSub(Object context, Observable<T> observable) {
        return Api.beforeSub(context, observable);
    }
}
