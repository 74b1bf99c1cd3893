// Test stand-in for the app's outside OAuth 2 / OpenID Connect sign-in server (no login UI: every
// authorization request signs a family in at once). It is NOT part of the app.
package com.renbera.stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Authorization-code and refresh-token grants with unsigned ID tokens that AppAuth accepts. */
final class StubAuth {
    static final String ISSUER = StubServer.BASE_URL + "/oauth";
    private static final long CODE_SECONDS = 600;
    private static final long ID_TOKEN_SECONDS = 3600;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Base64.Encoder B64 = Base64.getUrlEncoder().withoutPadding();

    /** What a code or token stands for; expiresAt in epoch seconds. */
    private record Grant(String familyId, String clientId, String redirectUri, String nonce, long expiresAt) {
    }

    private static final Map<String, Grant> CODES = new ConcurrentHashMap<>();
    private static final Map<String, Grant> ACCESS_TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, Grant> REFRESH_TOKENS = new ConcurrentHashMap<>();

    private StubAuth() {
    }

    static void reset() {
        CODES.clear();
        ACCESS_TOKENS.clear();
        REFRESH_TOKENS.clear();
    }

    /** Access token lifetime; 3600 unless the system property stub.tokenSeconds says otherwise. */
    private static long tokenSeconds() {
        return Long.getLong("stub.tokenSeconds", 3600);
    }

    private static long now() {
        return Instant.now().getEpochSecond();
    }

    /** The family signed in with this access token, or null if it is unknown or expired. */
    static String familyForAccessToken(String token) {
        Grant grant = token == null ? null : ACCESS_TOKENS.get(token);
        return grant == null || grant.expiresAt() <= now() ? null : grant.familyId();
    }

    static void handle(HttpExchange ex, String path) throws IOException {
        switch (path) {
            case "authorize" -> {
                if (StubServer.requireMethod(ex, "GET")) {
                    authorize(ex);
                }
            }
            case "token" -> {
                if (StubServer.requireMethod(ex, "POST")) {
                    token(ex);
                }
            }
            default -> StubServer.error(ex, 404, "not found");
        }
    }

    private static void authorize(HttpExchange ex) throws IOException {
        Map<String, String> q = StubServer.parseForm(ex.getRequestURI().getRawQuery());
        String clientId = q.get("client_id");
        String redirectUri = q.get("redirect_uri");
        if (clientId == null || clientId.isEmpty() || redirectUri == null || redirectUri.isEmpty()) {
            oauthError(ex, "invalid_request", "client_id and redirect_uri are required");
            return;
        }
        // The code is issued without checking response_type or any list of registered redirect
        // URIs, unlike an OAuth 2 server, which rejects an unsupported response_type or an
        // unregistered redirect_uri.
        String code = randomToken();
        String familyId = StubFacts.familyForLogin(q.get("login_hint"));
        // Any code_challenge in the query is dropped and the token grant reads no code_verifier,
        // unlike a server that supports PKCE, which ties the code to the challenge and checks the
        // verifier.
        CODES.put(code, new Grant(familyId, clientId, redirectUri, q.get("nonce"), now() + CODE_SECONDS));
        StringBuilder location = new StringBuilder(redirectUri)
                .append(redirectUri.contains("?") ? '&' : '?').append("code=").append(encode(code));
        if (q.get("state") != null) {
            location.append("&state=").append(encode(q.get("state")));
        }
        ex.getResponseHeaders().set("Location", location.toString());
        ex.sendResponseHeaders(302, -1);
    }

    private static void token(HttpExchange ex) throws IOException {
        Map<String, String> form = StubServer.parseForm(
                new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String grantType = form.get("grant_type");
        String clientId = form.get("client_id");
        if ("authorization_code".equals(grantType)) {
            String code = form.get("code");
            Grant grant = code == null ? null : CODES.remove(code);
            if (grant == null || grant.expiresAt() <= now()) {
                oauthError(ex, "invalid_grant", "unknown, expired or already used code");
            } else if (form.containsKey("redirect_uri") && !form.get("redirect_uri").equals(grant.redirectUri())) {
                oauthError(ex, "invalid_grant", "redirect_uri does not match the authorization request");
            } else if (clientId != null && !clientId.equals(grant.clientId())) {
                oauthError(ex, "invalid_grant", "code was issued to another client");
            } else {
                issueTokens(ex, grant.familyId(), grant.clientId(), grant.nonce());
            }
        } else if ("refresh_token".equals(grantType)) {
            String refreshToken = form.get("refresh_token");
            Grant grant = refreshToken == null ? null : REFRESH_TOKENS.get(refreshToken);
            if (grant == null) {
                oauthError(ex, "invalid_grant", "unknown refresh token");
            } else if (clientId != null && !clientId.equals(grant.clientId())) {
                oauthError(ex, "invalid_grant", "refresh token was issued to another client");
            } else {
                issueTokens(ex, grant.familyId(), grant.clientId(), null);
            }
        } else {
            oauthError(ex, "unsupported_grant_type", "unsupported grant_type: " + grantType);
        }
    }

    private static void issueTokens(HttpExchange ex, String familyId, String clientId, String nonce) throws IOException {
        long now = now();
        String accessToken = randomToken();
        String refreshToken = randomToken();
        ACCESS_TOKENS.put(accessToken, new Grant(familyId, clientId, null, null, now + tokenSeconds()));
        REFRESH_TOKENS.put(refreshToken, new Grant(familyId, clientId, null, null, Long.MAX_VALUE));
        JsonObject body = new JsonObject();
        body.addProperty("access_token", accessToken);
        body.addProperty("token_type", "Bearer");
        body.addProperty("expires_in", tokenSeconds());
        body.addProperty("refresh_token", refreshToken);
        body.addProperty("id_token", idToken(familyId, clientId, nonce, now));
        StubServer.json(ex, 200, body);
    }

    /** Unsigned JWT ("alg":"none", empty signature section) with the claims AppAuth's IdToken checks. */
    private static String idToken(String familyId, String clientId, String nonce, long now) {
        JsonObject header = new JsonObject();
        header.addProperty("alg", "none");
        header.addProperty("typ", "JWT");
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", ISSUER);
        claims.addProperty("sub", familyId);
        claims.addProperty("aud", clientId);
        claims.addProperty("exp", now + ID_TOKEN_SECONDS);
        claims.addProperty("iat", now);
        if (nonce != null) {
            claims.addProperty("nonce", nonce);
        }
        return base64(header.toString()) + "." + base64(claims.toString()) + ".";
    }

    private static void oauthError(HttpExchange ex, String error, String description) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("error_description", description);
        StubServer.json(ex, 400, body);
    }

    private static String randomToken() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        return B64.encodeToString(bytes);
    }

    private static String base64(String text) {
        return B64.encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Percent-encodes a query value; spaces become %20 since android.net.Uri does not decode '+'. */
    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
