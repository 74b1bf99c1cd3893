/*
 * Application entry point that sets up local storage and the dependency graph. It then serves
 * Android components as their injector source and gives code a static handle to the application.
 */
package com.renbera.general;

import android.app.Application;

import com.renbera.general.di.AppComponent;
import com.renbera.general.di.DaggerAppComponent;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import io.paperdb.Paper;

import javax.inject.Inject;

public class Aware3Application extends Application implements HasAndroidInjector {
    /**
     * Null until onCreate runs, and then set once for the process.
     */
    private static Aware3Application appContext;

    @Inject
    DispatchingAndroidInjector<Object> androidInjector;

    private AppComponent appComponent;

    public static Aware3Application getAppContext() {
        return appContext;
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // Paper storage is initialized before the component is built, so it is ready before any
        // injected object exists.
        Paper.init(this);
        appComponent = DaggerAppComponent.builder().application(this).build();
        // This call fills androidInjector; androidInjector() returns null if it is called before
        // this line.
        appComponent.inject(this);
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }
}
