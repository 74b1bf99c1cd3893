/*
 * Fetches a ConfigListItem from a given URL through ContentOnlyApi, returning the response's
 * result, or null when the response or its result is null or any exception is thrown, in which
 * case the exception is logged first.
 */
package com.renbera.modules.aboutus.api

import android.content.SharedPreferences
import com.renbera.general.LogUtils
import com.renbera.general.appsetup.AppSetupManager
import com.renbera.modules.contentonly.api.ContentOnlyApi
import com.renbera.modules.contentonly.model.ConfigListItem
import javax.inject.Inject

class AboutUsService @Inject constructor(
    sharedPreferences: SharedPreferences,
    private val appSetupManager: AppSetupManager,
    private val aboutUsApi: ContentOnlyApi
) {
    suspend fun fetchConfig(url: String): ConfigListItem? {
        try {
            val response = aboutUsApi.getConfig(url)
            return response?.result
        }
        catch(e: Exception)
        {
            LogUtils.logExceptionToLocalAndInsightOps(e, "unable to retrieve configuration for content only activity.")
        }

        return null
    }
}
