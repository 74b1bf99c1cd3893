/*
 * Holds this screen's state as LiveData and loads a config item through the injected service.
 * retrieveConfig is a suspend function, so callers must run it in a coroutine, and observers get
 * its result through retrievedConfig.
 */
package com.renbera.modules.contentonly.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.renbera.general.appsetup.AppSetupManager
import com.renbera.helpers.sharedpreferences.SharedPrefsHelper
import com.renbera.modules.checkin.model.UserDataResponse
import com.renbera.modules.contentonly.api.ContentOnlyService
import com.renbera.modules.contentonly.model.ConfigListItem

import javax.inject.Inject

class ContentOnlyViewModel @Inject constructor(
    internal var contentOnlyService: ContentOnlyService,
    internal var appSetupManager: AppSetupManager,
    internal var sharedPrefs: SharedPrefsHelper
) : ViewModel() {
    private val TAG = this.javaClass.simpleName

    var retrievedConfig: MutableLiveData<ConfigListItem> = MutableLiveData()
    var sendDataResponse: MutableLiveData<UserDataResponse> = MutableLiveData()
    var errorMessage: MutableLiveData<String> = MutableLiveData()

    /**
     * postValue rather than setValue lets the result be delivered from a background thread. A null
     * config posts nothing, so observers keep the previous value and get no signal.
     */
    suspend fun retrieveConfig(configUrlFromContentOnlyActivity: String) {
        val configListItem = contentOnlyService.fetchConfig(configUrlFromContentOnlyActivity)
        if (configListItem != null) {
            retrievedConfig.postValue(configListItem)
        }
    }
}
