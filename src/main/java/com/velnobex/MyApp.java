package com.velnobex;

import android.app.Application;

/**
 * Application of the app; keeps itself so code without a Context (AccountConstants) can reach the
 * resources.
 */
public class MyApp extends Application {

    private static MyApp instance;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
