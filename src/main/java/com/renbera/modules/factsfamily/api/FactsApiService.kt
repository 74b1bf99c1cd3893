/*
 * Turns AppAuth tokens into the credentials the school-data API takes and runs the student call
 * with them. getStudentInfo asks the shared AuthState for fresh tokens. On success it stores them
 * in preferences, puts their base64 pair on the shared AuthInterceptor and fetches the schools; on
 * failure it clears both. The result comes back as a Resource once whichever path ran completes a
 * CompletableDeferred.
 */
package com.renbera.modules.factsfamily.api

import android.content.SharedPreferences
import android.util.Base64
import com.renbera.general.LogUtils
import com.renbera.general.api.Resource
import com.renbera.helpers.Retrofit.AuthInterceptor
import com.renbera.modules.factsfamily.api.model.School
import com.renbera.modules.factsfamily.api.retrofit.FactsApi
import javax.inject.Inject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService
import retrofit2.HttpException

/** Calls of the FACTS school-data API, made with fresh tokens from [AuthStateManager]. */
open class FactsApiService @Inject constructor(
    private val sharedPreferences: SharedPreferences,
    private val authStateManager: AuthStateManager,
    val authService: AuthorizationService,
    private val authInterceptor: AuthInterceptor,
    private val api: FactsApi
) {
    /**
     * After this the interceptor sends requests with no Authorization header.
     */
    fun clearToken() {
        sharedPreferences.edit().remove(KEY_ACCESS_TOKEN).remove(KEY_ID_TOKEN).apply()
        authInterceptor.token = null
    }

    fun updateToken(accessToken: String?, idToken: String?) {
        // This only persists the tokens; base64AuthString must then be put on the interceptor, as
        // getStudentInfo does. A null value removes its key.
        sharedPreferences.edit().putString(KEY_ACCESS_TOKEN, accessToken).putString(KEY_ID_TOKEN, idToken).apply()
    }

    /** The credentials the API takes: base64 of "accessToken:idToken". */
    fun base64AuthString(): String {
        // A missing key reads as null and is written as the text null; tokens a1 and b2 give
        // a1:b2.
        val credentials = "${sharedPreferences.getString(KEY_ACCESS_TOKEN, null)}:" +
            sharedPreferences.getString(KEY_ID_TOKEN, null)
        // NO_WRAP leaves out line breaks, which a header value cannot hold.
        return Base64.encodeToString(credentials.toByteArray(), Base64.NO_WRAP)
    }

    /** The family's schools with their students, once any token refresh the auth library runs has finished. */
    suspend fun getStudentInfo(): Resource<List<School>>? = coroutineScope {
        // Set by the callback or by its coroutine, and read only after done is awaited.
        var resource: Resource<List<School>>? = null
        val done = CompletableDeferred<Unit>()
        // AppAuth runs the action at once while the tokens are still valid, and otherwise after a
        // network refresh.
        authStateManager.current.performActionWithFreshTokens(authService, AuthState.AuthStateAction {
                accessToken: String?, idToken: String?, exception: AuthorizationException? ->
            if (exception != null) {
                LogUtils.logExceptionToLocalAndInsightOps(exception, this@FactsApiService)
                clearToken()
                resource = Resource.error("Token Refresh failed: " + exception.localizedMessage, null)
                done.complete(Unit)
            } else {
                updateToken(accessToken, idToken)
                authInterceptor.token = base64AuthString()
                // A coroutine, so that the callback's thread (the main one after a refresh) is not blocked.
                launch {
                    resource = try {
                        Resource.success(api.getStudentInfo())
                    } catch (e: HttpException) {
                        // An HTTP failure keeps only its status code, so a 401 response becomes
                        // the message 401.
                        Resource.error(e.code().toString(), null)
                    } catch (e: Exception) {
                        LogUtils.logExceptionToLocalAndInsightOps(e, this@FactsApiService)
                        Resource.error(e.localizedMessage.toString(), null)
                    }
                    done.complete(Unit)
                }
            }
        })
        // Suspends until one branch completes done; coroutineScope also waits for the launched
        // request.
        done.await()
        resource
    }

    companion object {
        const val KEY_ACCESS_TOKEN = "factsfamily.accessToken"
        const val KEY_ID_TOKEN = "factsfamily.idToken"
    }
}
