package com.renbera.modules.factsfamily.auth

import android.content.Intent

/** What the sign-in view model asks of its screen. */
interface FactsActivityCallback {
    fun startDestinationActivity()

    fun startAuthActivity(intent: Intent, requestCode: Int)

    fun finishActivity()

    fun showLoginError()

    fun showError(message: String, title: String)
}
