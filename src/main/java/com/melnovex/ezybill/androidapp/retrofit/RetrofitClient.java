/*
 * Keeps one RetrofitClient per process. It builds the ApiComponent once, using a base URL taken
 * from LoginActivity.URL, and hands the component out through getNetComponent.
 */
package com.melnovex.ezybill.androidapp.retrofit;

import android.app.Application;

import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;

public class RetrofitClient {
    private static RetrofitClient instance;
    ApiComponent mApiComponent;
    private Api myApi;
    Application mapplication;

    private RetrofitClient(Application application) {
        mapplication = application;
        mApiComponent = DaggerApiComponent.builder()
                .appModule(new AppModule(mapplication))
                .apiModule(new ApiModule(LoginActivity.URL.replace("/wsController", "/customerRestservices/")))
                .build();
    }

    /**
     * The method is synchronized, so threads that call it at the same time on first use still get
     * a single instance. After that, the application passed in is ignored.
     */
    public static synchronized RetrofitClient getInstance(Application application) {
        if (instance == null) {
            instance = new RetrofitClient(application);
        }
        return instance;
    }

    public Api getMyApi() {
        return myApi;
    }

    public ApiComponent getNetComponent() {
        return mApiComponent;
    }

}
