/*
 * Fetches a student's lesson plans once the shared auth state has fresh tokens. The suspending
 * method waits for the auth library's token callback. On failure, that callback clears the token
 * and records an error resource. On success, it stores the new tokens and resets the app-wide
 * interceptor's token. Only afterwards does the method build a flow that emits either that
 * recorded error, or loading followed by the API outcome.
 */
package com.renbera.modules.factsfamily.api

import android.content.SharedPreferences

import com.renbera.general.Aware3Application
import com.renbera.general.LogUtils
import com.renbera.general.api.Resource
import com.renbera.helpers.Retrofit.AuthInterceptor
import com.renbera.modules.factsfamily.api.model.lessonplans.LessonPlansResponse
import com.renbera.modules.factsfamily.api.retrofit.LessonPlansApi

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService

import retrofit2.HttpException

/**
 * authorizationService is only handed to FactsApiService; the authService used below is not a
 * property declared in this class.
 */
open class LessonPlansApiService @Inject constructor(private val lessonPlansApi: LessonPlansApi,
                                                     val sharedPreferences: SharedPreferences,
                                                     val authStateManager: AuthStateManager,
                                                     authorizationService: AuthorizationService,
                                                     val authInterceptor: AuthInterceptor) :
    FactsApiService(sharedPreferences, authStateManager, authorizationService, authInterceptor, lessonPlansApi) {

    companion object {
        val TAG = LessonPlansApiService::class.simpleName!!
    }

    /**
     * Returns a cold flow once the token refresh has finished, which the auth library may do later,
     * on the main thread.
     */
    suspend fun getLessonPlansForStudent(studentId: String, schoolYearId: Int, termId: Int, schoolCode: String): Flow<Resource<LessonPlansResponse>> {
        // Get a fresh access token from the token service
        var authResource: Resource<LessonPlansResponse>? = null
        // The coroutine stays suspended until the callback calls resume, so authResource is
        // settled before the flow is built.
        suspendCoroutine<Unit> { continuation -> authStateManager.current.performActionWithFreshTokens(
            authService,
            AuthState.AuthStateAction { token: String?, idToken: String?, ex: AuthorizationException? ->

                if (ex != null) {
                    val msg = "Token Refresh failed: " + ex.localizedMessage
                    LogUtils.logExceptionToLocalAndInsightOps(ex, this)

                    // After a failed refresh the stored token is cleared, and the error is kept in
                    // authResource for the flow to emit.
                    clearToken()
                    authResource = Resource.error(msg, null)
                } else {
                    updateToken(token, idToken)

                    // This runs after updateToken, so the interceptor's token is recomputed only
                    // once the new tokens have been stored.
                    Aware3Application.getAppContext().getAppComponent().authInterceptor()!!.token = base64AuthString()
                }
                continuation.resume(Unit)
            }
        ) }

        // Cold flow: each collection repeats the API call, but reuses the single token refresh
        // done above.
        return flow {
            // When the refresh failed, collectors get only the error, with no loading state first.
            if (authResource != null) {
                emit(authResource!!)
                return@flow
            }
            emit(Resource.loading(null))
            try {
                emit(Resource.success(lessonPlansApi.getLessonPlansForStudent(studentId, termId, schoolYearId)))
            } catch (hte: HttpException) {
                // HTTP failures are reported by status code alone, so a 404 response gives the
                // message "404".
                emit(Resource.error(hte.code().toString(), null))
            } catch (ex: Exception) {
                LogUtils.logExceptionToLocalAndInsightOps(ex, this)
                // localizedMessage may be null, and toString on it then yields the text "null".
                emit(Resource.error(ex.localizedMessage.toString(), null))
            }
        }
    }
}
