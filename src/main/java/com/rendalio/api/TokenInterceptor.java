/*
 * Retrofit calls intercept before each request goes out, and the header is built from whichever
 * profile is current at that moment.
 */
package com.rendalio.api;

import com.rendalio.models.UserProfile;

import retrofit.RequestInterceptor;

/**
 * Puts the stored profile's token on every request. With no profile stored, as at login, the
 * request goes without it.
 */
class TokenInterceptor implements RequestInterceptor {

    static final String HEADER = "Authorization";

    @Override
    public void intercept(RequestFacade request) {
        UserProfile profile = UserProfile.getCurrent();
        // A missing profile and a profile without a token both end up as a null token, so neither
        // case throws.
        String token = profile == null ? null : profile.getToken();
        if (token != null) {
            // For a token abc the header value is "Bearer abc".
            request.addHeader(HEADER, "Bearer " + token);
        }
    }

}
