/*
 * OkHttp interceptor that rebuilds each outgoing request before passing it down the chain. Any
 * existing user-agent and Connection headers are replaced with the configured agent string and
 * "close", and ksapi-ver is added with HttpUrl.VER. The rebuilt copy is what gets sent.
 */
package com.ellalin.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class UserAgentInterceptor implements Interceptor {
    private static final String USER_AGENT_HEADER_NAME = "user-agent";
    private static final String USER_AGENT_CONNECTION_NAME = "Connection";
    /**
     * "close" tells the peer not to keep the connection open for reuse after this exchange.
     */
    private static final String USER_AGENT_CONNECTION_VALUE = "close";
    private static final String USER_API_NAME = "ksapi-ver";

    private final String userAgentHeaderValue;

    /**
     * The agent string is stored as given; OkHttp rejects a null header value, so null here would
     * fail on each request.
     */
    public UserAgentInterceptor(final String userAgent) {
        userAgentHeaderValue = userAgent;
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        final Request originalRequest = chain.request();

        // Removing before adding leaves exactly one value for each replaced header, because
        // addHeader appends rather than replaces. ksapi-ver is not removed first, so a request
        // already carrying it ends up with two values.
        final Request requestWithUserAgent = originalRequest.newBuilder()
                .removeHeader(USER_AGENT_HEADER_NAME)
                .removeHeader(USER_AGENT_CONNECTION_NAME)
                .addHeader(USER_AGENT_HEADER_NAME, userAgentHeaderValue)
                .addHeader(USER_AGENT_CONNECTION_NAME, USER_AGENT_CONNECTION_VALUE)
                .addHeader(USER_API_NAME, HttpUrl.VER)
                .build();
        // The next interceptor receives the rebuilt request; its response, or an IOException,
        // returns unchanged to the caller.
        return chain.proceed(requestWithUserAgent);
    }
}
