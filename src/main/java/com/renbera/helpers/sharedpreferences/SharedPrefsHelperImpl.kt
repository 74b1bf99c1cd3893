/*
 * Opens the app's private preferences file and exposes it as preferences.
 */
package com.renbera.helpers.sharedpreferences

import android.content.Context

class SharedPrefsHelperImpl(context: Context) : SharedPrefsHelper {
    val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    companion object {
        // AppModule opens this same file name.
        const val PREFERENCES = "aware3"
    }
}
