package com.veldenia.imagicliving.request;

import android.text.TextUtils;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.veldenia.imagicliving.IMagicApplication;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The client of the device and account server (RequestConfig.host). Its requests carry the
 * signed-in user's access token (IMagicApplication.instance.token) as a bearer token.
 */
public class Api {
    private static Service service;

    public static synchronized Service service() {
        if (service == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        String token = IMagicApplication.instance == null ? null : IMagicApplication.instance.token;
                        if (!TextUtils.isEmpty(token)) {
                            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
            service = create(RequestConfig.host, client);
        }
        return service;
    }

    static Service create(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Service.class);
    }

    /**
     * Runs the request on an I/O thread and delivers its reply on the main thread. When context
     * has a lifecycle (an Rx activity or fragment) the request is dropped as that ends: an
     * activity's at its destruction, any other's at the end of its current step. context may be
     * anything else (a plain Context, a Fragment, a Service): then nothing is bound.
     */
    public static <T> Observable<T> beforeSub(Object context, Observable<T> observable) {
        Observable<T> scheduled = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (context instanceof RxAppCompatActivity) {
            return scheduled.compose(((RxAppCompatActivity) context).<T>bindUntilEvent(ActivityEvent.DESTROY));
        }
        if (context instanceof LifecycleProvider) {
            return scheduled.compose(((LifecycleProvider<?>) context).<T>bindToLifecycle());
        }
        return scheduled;
    }
}
