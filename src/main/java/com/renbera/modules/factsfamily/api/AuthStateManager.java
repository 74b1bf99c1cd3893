/*
 * Caches one AppAuth AuthState in memory and mirrors it as JSON under a single preferences key.
 * getCurrent loads it lazily and replace writes it through. The two update methods merge an
 * authorization or token result into the cached state and then save it. Every method is
 * synchronized on the manager.
 */
package com.renbera.modules.factsfamily.api;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.TokenResponse;

import org.json.JSONException;

/** Keeps the FACTS sign-in state (AppAuth's AuthState) in the app's preferences, across launches. */
@Singleton
public class AuthStateManager {
    private static final String KEY_STATE = "factsfamily.authState";

    private final SharedPreferences sharedPreferences;

    private AuthState current;

    @Inject
    public AuthStateManager(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public synchronized AuthState getCurrent() {
        if (current == null) {
            String json = sharedPreferences.getString(KEY_STATE, null);
            try {
                // When nothing is stored, or the JSON fails to parse, the result is a new
                // AuthState with no tokens.
                current = json == null ? new AuthState() : AuthState.jsonDeserialize(json);
            } catch (JSONException e) {
                current = new AuthState();
            }
        }
        return current;
    }

    public synchronized AuthState replace(AuthState state) {
        // apply writes to disk in the background, while the in-memory state changes at once.
        sharedPreferences.edit().putString(KEY_STATE, state.jsonSerializeString()).apply();
        current = state;
        return state;
    }

    public synchronized AuthState updateAfterAuthorization(@Nullable AuthorizationResponse response,
            @Nullable AuthorizationException exception) {
        // The cached object is changed in place, so earlier callers of getCurrent see the update
        // too; the lock is reentrant, so the nested synchronized calls do not block.
        AuthState state = getCurrent();
        state.update(response, exception);
        return replace(state);
    }

    public synchronized AuthState updateAfterTokenResponse(@Nullable TokenResponse response,
            @Nullable AuthorizationException exception) {
        AuthState state = getCurrent();
        state.update(response, exception);
        return replace(state);
    }
}
