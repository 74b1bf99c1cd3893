/*
 * The app's root singleton graph. It is built from the Application instance, injects the
 * Application class and hands out two objects directly.
 */
package com.renbera.general.di;

import android.app.Application;

import com.renbera.general.Aware3Application;
import com.renbera.helpers.Retrofit.AuthInterceptor;
import com.renbera.modules.factsfamily.gradebook.db.GradebookDao;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.support.AndroidSupportInjectionModule;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AndroidSupportInjectionModule.class, AppModule.class, ActivityBuilder.class,
        ViewModelModule.class})
public interface AppComponent {
    void inject(Aware3Application application);

    // Returns the singleton interceptor the Retrofit client uses, so a token set on it reaches
    // requests.
    AuthInterceptor authInterceptor();

    GradebookDao gradebookDao();

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder application(Application application);

        AppComponent build();
    }
}
