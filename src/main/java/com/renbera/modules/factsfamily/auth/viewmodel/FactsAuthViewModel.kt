/*
 * Drives sign-in from two entry points. onActivityCreate either forwards a family that is already
 * authorized or builds a code request from string resources and hands its intent to the screen.
 * handleActivityResult takes the browser's answer, and exchangeCode trades the code for tokens.
 * Every outcome is written to the AuthStateManager before the screen is told to go on, finish or
 * show an error. The screen is reached only through the callback stored in onActivityCreate, so
 * that method must run before any result arrives; onCleared drops the callback.
 */
package com.renbera.modules.factsfamily.auth.viewmodel

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renbera.general.R
import com.renbera.modules.factsfamily.api.AuthStateManager
import com.renbera.modules.factsfamily.auth.FactsActivityCallback
import javax.inject.Inject
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues

/** The FACTS sign-in: an OAuth authorization code flow with AppAuth, kept in [AuthStateManager]. */
class FactsAuthViewModel @Inject constructor(
    private val context: Context,
    private val authStateManager: AuthStateManager,
    private val authService: AuthorizationService
) : ViewModel() {
    /**
     * True only while the token exchange is in flight; it is exposed read-only as progressVisible.
     */
    private val progress = MutableLiveData(false)
    val progressVisible: LiveData<Boolean> = progress

    /**
     * With no callback set, each outcome below is still stored, but the safe calls skip the
     * screen.
     */
    private var callback: FactsActivityCallback? = null

    /** A family already signed in goes straight on; otherwise the sign-in page is opened. */
    fun onActivityCreate(callback: FactsActivityCallback) {
        this.callback = callback
        if (authStateManager.current.isAuthorized) {
            callback.startDestinationActivity()
            return
        }
        // The endpoints, client id and redirect URI all come from string resources;
        // ResponseTypeValues.CODE asks for the authorization code that exchangeCode later trades
        // for tokens.
        val configuration = AuthorizationServiceConfiguration(
            Uri.parse(context.getString(R.string.facts_auth_endpoint)),
            Uri.parse(context.getString(R.string.facts_token_endpoint)))
        val request = AuthorizationRequest.Builder(
            configuration,
            context.getString(R.string.facts_client_id),
            ResponseTypeValues.CODE,
            Uri.parse(context.getString(R.string.facts_redirect_uri))).build()
        callback.startAuthActivity(authService.getAuthorizationRequestIntent(request), REQUEST_AUTH)
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes are ignored, so the host screen can pass every result
        // here.
        if (requestCode != REQUEST_AUTH) {
            return
        }
        // A null data intent yields neither a response nor an exception, and the state is then
        // left as it was.
        val response = data?.let { AuthorizationResponse.fromIntent(it) }
        val exception = data?.let { AuthorizationException.fromIntent(it) }
        if (response != null || exception != null) {
            authStateManager.updateAfterAuthorization(response, exception)
        }
        when {
            // Order matters here: a response wins. If there is no exception, or the user
            // cancelled, the screen closes quietly. Any other exception shows the login error.
            response != null -> exchangeCode(response)
            exception == null || exception == AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW ->
                callback?.finishActivity()
            else -> callback?.showLoginError()
        }
    }

    private fun exchangeCode(response: AuthorizationResponse) {
        // LiveData value setting needs the main thread, including the reset inside the callback.
        progress.value = true
        authService.performTokenRequest(response.createTokenExchangeRequest()) { tokenResponse, exception ->
            authStateManager.updateAfterTokenResponse(tokenResponse, exception)
            progress.value = false
            if (tokenResponse != null) {
                callback?.startDestinationActivity()
            } else {
                callback?.showLoginError()
            }
        }
    }

    override fun onCleared() {
        callback = null
    }

    companion object {
        /**
         * Ties the authorization intent to its result; handleActivityResult returns early for any
         * other code.
         */
        const val REQUEST_AUTH = 100
    }
}
