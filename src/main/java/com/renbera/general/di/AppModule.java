/*
 * Provides the app-wide Android objects and the network stack. One singleton Retrofit backs every
 * API interface provided here, so all of them share one base URL, one converter and one credential
 * header. That Retrofit is built with a Gson that reads Joda DateTime and with an OkHttp client
 * that runs the singleton AuthInterceptor.
 */
package com.renbera.general.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renbera.general.R;
import com.renbera.helpers.DateTimeAdapter;
import com.renbera.helpers.Retrofit.AuthInterceptor;
import com.renbera.helpers.sharedpreferences.SharedPrefsHelper;
import com.renbera.helpers.sharedpreferences.SharedPrefsHelperImpl;
import com.renbera.modules.contentonly.api.ContentOnlyApi;
import com.renbera.modules.factsfamily.api.retrofit.FactsApi;
import com.renbera.modules.factsfamily.api.retrofit.HomeworkApi;
import com.renbera.modules.factsfamily.api.retrofit.LessonPlansApi;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import net.openid.appauth.AuthorizationService;

import okhttp3.OkHttpClient;

import org.joda.time.DateTime;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class AppModule {
    @Provides
    Context context(Application application) {
        return application;
    }

    @Provides
    @Singleton
    SharedPreferences sharedPreferences(Application application) {
        // Opens the same preferences file as SharedPrefsHelperImpl, so both see the same keys.
        return application.getSharedPreferences(SharedPrefsHelperImpl.PREFERENCES, Context.MODE_PRIVATE);
    }

    @Provides
    SharedPrefsHelper sharedPrefsHelper(Application application) {
        return new SharedPrefsHelperImpl(application);
    }

    @Provides
    @Singleton
    AuthorizationService authorizationService(Application application) {
        return new AuthorizationService(application);
    }

    @Provides
    @Singleton
    AuthInterceptor authInterceptor() {
        return new AuthInterceptor();
    }

    @Provides
    @Singleton
    Retrofit retrofit(Application application, AuthInterceptor authInterceptor) {
        // Without this adapter Gson could not turn the API's date strings into DateTime fields
        // such as a lesson plan's planDate.
        Gson gson = new GsonBuilder().registerTypeAdapter(DateTime.class, new DateTimeAdapter()).create();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(authInterceptor).build();
        return new Retrofit.Builder()
                .baseUrl(application.getString(R.string.facts_api_base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    @Provides
    FactsApi factsApi(Retrofit retrofit) {
        return retrofit.create(FactsApi.class);
    }

    @Provides
    HomeworkApi homeworkApi(Retrofit retrofit) {
        return retrofit.create(HomeworkApi.class);
    }

    @Provides
    LessonPlansApi lessonPlansApi(Retrofit retrofit) {
        return retrofit.create(LessonPlansApi.class);
    }

    @Provides
    ContentOnlyApi contentOnlyApi(Retrofit retrofit) {
        return retrofit.create(ContentOnlyApi.class);
    }
}
