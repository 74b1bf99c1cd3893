package com.renbera.helpers.sharedpreferences

/** The app's settings store; the screens here read none of it yet. */
interface SharedPrefsHelper
