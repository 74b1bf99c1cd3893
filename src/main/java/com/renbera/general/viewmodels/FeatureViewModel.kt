/*
 * Two LiveData fields that a screen's views observe; both stay empty until someone sets them.
 */
package com.renbera.general.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject

/** State of a module screen's header. */
class FeatureViewModel @Inject constructor() : ViewModel() {
    val title = MutableLiveData<String>()

    val darkAccentColor = MutableLiveData<Int>()
}
