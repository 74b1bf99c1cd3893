package com.renbera.modules.contentonly.api

import com.renbera.modules.contentonly.model.ConfigResponse
import retrofit2.http.GET
import retrofit2.http.Url

/** The config documents of the About Us and content screens. */
interface ContentOnlyApi {
    @GET
    suspend fun getConfig(@Url url: String): ConfigResponse?
}
