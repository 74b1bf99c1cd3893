/*
 * Fetches a content-only configuration through ContentOnlyApi and unwraps it to its
 * ConfigListItem. fetchConfig returns null if the API gives no response, if the response has no
 * result, or if any exception is thrown. Only the exception case is logged.
 */
package com.renbera.modules.contentonly.api

import android.content.SharedPreferences

import com.renbera.general.LogUtils
import com.renbera.general.appsetup.AppSetupManager
import com.renbera.modules.contentonly.model.ConfigListItem
import com.renbera.modules.contentonly.model.ConfigResponse

import javax.inject.Inject

class ContentOnlyService @Inject constructor(
        sharedPreferences: SharedPreferences,
        private var appSetupManager: AppSetupManager,
        private var contentOnlyApi: ContentOnlyApi
) {

    suspend fun fetchConfig(url: String): ConfigListItem? {
        try {
            val configResponse: ConfigResponse = contentOnlyApi.getConfig(url) ?: return null
            return configResponse.result ?: return null
        } catch (e: Exception) {
            LogUtils.logExceptionToLocalAndInsightOps(e, "unable to retrieve configuration for content only activity.")
            return null
        }
    }
}
