/*
 * Fetches a config through AboutUsService and publishes it as LiveData for the About Us page.
 */
package com.renbera.modules.aboutus.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renbera.modules.aboutus.api.AboutUsService
import com.renbera.modules.contentonly.model.ConfigListItem
import javax.inject.Inject

class AboutUsViewModel @Inject constructor(
    internal var aboutUsService: AboutUsService
) : ViewModel() {
    /**
     * Because retrieveConfig uses postValue, this can be updated from any thread, and observers
     * see the change on the main thread.
     */
    var retrievedConfig: MutableLiveData<ConfigListItem> = MutableLiveData()

    /** A null config posts nothing, so the page keeps what it shows. */
    suspend fun retrieveConfig(configUrl: String) {
        aboutUsService.fetchConfig(configUrl)?.let { retrievedConfig.postValue(it) }
    }
}
