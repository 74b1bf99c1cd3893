package com.renbera.general

/** Logs exceptions locally (Android's log); the remote log service is outside this app. */
object LogUtils {
    @JvmStatic
    fun logExceptionToLocalAndInsightOps(throwable: Throwable, source: Any) {
        android.util.Log.e(source.javaClass.simpleName, source.toString(), throwable)
    }
}
