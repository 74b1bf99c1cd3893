package com.renbera.modules.factsfamily.api

import android.content.SharedPreferences

import com.renbera.general.Aware3Application
import com.renbera.general.LogUtils
import com.renbera.general.api.Resource
import com.renbera.helpers.Retrofit.AuthInterceptor
import com.renbera.modules.factsfamily.api.model.homework.HomeworkResponse
import com.renbera.modules.factsfamily.api.retrofit.HomeworkApi

import javax.inject.Inject

import kotlinx.coroutines.runBlocking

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

    fun getHomeworkForStudent(studentId: String,
                              schoolYearId: Int,
                              termId: Int,
                              schoolCode: String) : Resource<HomeworkResponse>? {

        var resource : Resource<HomeworkResponse>? = null

        // The returned value is whatever the callback has assigned by the time this call returns,
        // or null if it has not run yet.
        authStateManager.getCurrent().performActionWithFreshTokens(authService, object : AuthState.AuthStateAction {
            override fun execute(
                accessToken: String?,
                idToken: String?,
                exception: AuthorizationException?
            ) {
                when {
                    // A failed refresh makes no request and returns an error carrying the
                    // library's message.
                    exception != null -> {
                        //token refresh failed
                        val finalError = "Token Refresh failed: " + exception.localizedMessage
                        LogUtils.logExceptionToLocalAndInsightOps(exception, this@HomeworkApiService)
                        clearToken()
                        resource = Resource.error(finalError,null)
                    }

                    else -> {
                        updateToken(accessToken, idToken)
                        val authInterceptor = Aware3Application.getAppContext().getAppComponent().authInterceptor()!!
                        // Set after updateToken so that the request below carries the newly
                        // updated credentials.
                        authInterceptor.setToken(base64AuthString() )
                        // Blocks the callback's thread until the request finishes, so resource is
                        // assigned before execute returns.
                        runBlocking {

                            try {
                                val response = homeworkApi.getHomeworkForStudent(studentId,termId,schoolYearId,schoolCode)
                                // A null response leaves resource null, which callers receive
                                // instead of an error.
                                if (response != null) {
                                    resource = Resource.success(response)
                                }
                            } catch (exception: HttpException) {
                                // Only the HTTP status code becomes the error message, for example
                                // "404".
                                resource = Resource.error(exception.code().toString(), null)
                            } catch (exception: Exception) {
                                LogUtils.logExceptionToLocalAndInsightOps(exception, this)
                                resource = Resource.error(exception.localizedMessage.toString(), null)
                            }
                        }
                    }
                }
            }
        })

        return resource

    }
}
