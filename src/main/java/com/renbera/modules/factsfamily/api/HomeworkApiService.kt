/*
 * Fetches a student's homework once the OAuth tokens are fresh, bridging the auth library's
 * callback into coroutines. A CompletableDeferred and a shared nullable resource variable carry
 * the outcome out of the callback. On a failed refresh the callback logs the error, clears the
 * token and records an error. Otherwise it stores the new tokens and pushes the encoded auth
 * string into the app's interceptor. It then runs the API call in a child coroutine.
 */
package com.renbera.modules.factsfamily.api

import android.content.SharedPreferences

import com.renbera.general.Aware3Application
import com.renbera.general.LogUtils
import com.renbera.general.api.Resource
import com.renbera.helpers.Retrofit.AuthInterceptor
import com.renbera.modules.factsfamily.api.model.homework.HomeworkResponse
import com.renbera.modules.factsfamily.api.retrofit.HomeworkApi

import javax.inject.Inject

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService

import retrofit2.HttpException

open class HomeworkApiService @Inject constructor(
    private val homeworkApi: HomeworkApi,
    val sharedPreferences: SharedPreferences,
    val authStateManager: AuthStateManager,
    authorizationService: AuthorizationService,
    val authInterceptor: AuthInterceptor
) : FactsApiService(sharedPreferences, authStateManager, authorizationService, authInterceptor, homeworkApi) {
    companion object {
        val TAG = HomeworkApiService::class.simpleName!!
    }

    /**
     * The result is a success Resource for a non-null response, or an error Resource for a refresh
     * or request failure. It stays null when the API returns null without throwing, because
     * resource is assigned only in those other cases.
     */
    suspend fun getHomeworkForStudent(studentId: String,
                              schoolYearId: Int,
                              termId: Int,
                              schoolCode: String) : Resource<HomeworkResponse>? = coroutineScope {

        var resource : Resource<HomeworkResponse>? = null
        // Each branch of the callback completes done once, after assigning resource, so the final
        // await returns only when resource holds its last value.
        val done = CompletableDeferred<Unit>()

        // The callback may run later, on the main thread, once the auth library has refreshed the
        // token; the returned value is what it has assigned when done completes.
        authStateManager.getCurrent().performActionWithFreshTokens(authService, object : AuthState.AuthStateAction {
            override fun execute(
                accessToken: String?,
                idToken: String?,
                exception: AuthorizationException?
            ) {
                when {
                    exception != null -> {
                        //token refresh failed
                        val finalError = "Token Refresh failed: " + exception.localizedMessage
                        LogUtils.logExceptionToLocalAndInsightOps(exception, this@HomeworkApiService)
                        // After a failed refresh the stored token is cleared, and the error
                        // message joins a fixed prefix with the exception's localized message.
                        clearToken()
                        resource = Resource.error(finalError,null)
                        done.complete(Unit)
                    }

                    else -> {
                        updateToken(accessToken, idToken)
                        // The interceptor gets the new auth string before the request is launched,
                        // so the Retrofit call carries the refreshed credentials.
                        Aware3Application.getAppContext().getAppComponent().authInterceptor()!!.setToken(base64AuthString())
                        // The request runs in a coroutine, so the callback's thread is not blocked;
                        // done completes once resource is assigned.
                        launch {

                            try {
                                val response = homeworkApi.getHomeworkForStudent(studentId,termId,schoolYearId,schoolCode)
                                if (response != null) {
                                    resource = Resource.success(response)
                                }
                            } catch (exception: HttpException) {
                                // An HTTP failure gives an error whose message is only the status
                                // code, so a 404 response becomes "404". Any other exception is
                                // logged and its localized message is used.
                                resource = Resource.error(exception.code().toString(), null)
                            } catch (exception: Exception) {
                                LogUtils.logExceptionToLocalAndInsightOps(exception, this)
                                resource = Resource.error(exception.localizedMessage.toString(), null)
                            }
                            done.complete(Unit)
                        }
                    }
                }
            }
        })

        // Suspends until done completes. Because the request was launched in this coroutineScope,
        // the scope also waits for that child coroutine before returning resource.
        done.await()
        resource
    }
}
