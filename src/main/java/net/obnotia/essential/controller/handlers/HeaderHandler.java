/*
 * Answers lookups of request headers from a map of names to value arrays, falling back to a
 * caller's default or to a BadRequest ControllerException when a header is absent. The constructor
 * parses Authorization and Content-Type once and caches the user, password, media type and
 * charset, which the getters and the four pseudo-names such as "Authorization#user" return. Other
 * names go straight to headers.get, so matching case depends on the map passed in. Accept and
 * Accept-Charset values come back with their parameters stripped.
 */
package net.obnotia.essential.controller.handlers;

import java.util.Map;

import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.controller.constants.HttpStatusCode;
import net.obnotia.essential.controller.utils.HeaderUtils;

public class HeaderHandler {

    private Map<String, String[]> headers;

    private String authorizationUser;
    private String authorizationPassword;

    private String contentMediaType;
    private String contentCharset;

    public HeaderHandler(Map<String, String[]> headers) {
        // The map must be assigned before the two parse steps, which read it; a null map fails
        // there with a NullPointerException.
        this.headers = headers;

        initAuthorization();
        initContentType();
    }

    /**
     * Extract authorization pair from the request header.
     */
    protected void initAuthorization() {
        String[] authorizationHeaders = headers.get("Authorization");
        if (authorizationHeaders == null || authorizationHeaders.length < 1) {
            return;
        }
        // Every Authorization value is handed over, while Content-Type parsing uses only the
        // first; the code expects the returned pair to have at least two entries.
        String[] authPair = HeaderUtils.getAuthorizationPair(authorizationHeaders);
        authorizationUser = authPair[0];
        authorizationPassword = authPair[1];
    }

    /**
     * Extract media and charset from the request headers.
     */
    protected void initContentType() {
        String[] contentTypeHeaders = headers.get("Content-Type");
        if (contentTypeHeaders == null || contentTypeHeaders.length < 1) {
            return;
        }
        String[] contentTypePair = HeaderUtils.getContentTypePair(contentTypeHeaders[0]);
        contentMediaType = contentTypePair[0];
        contentCharset = contentTypePair[1];
    }

    /**
     * Get the raw value(s) of the named header
     */
    public String[] getHeaderValues(String headerName, String[] defaultValues) throws ControllerException {
        String[] headerValues = headers.get(headerName);
        // An empty array counts as present and is returned, whereas both single-value lookups
        // treat it as missing and fall back.
        if (headerValues != null) {
            return headerValues;
        } else if (defaultValues != null) {
            return defaultValues;
        }
        throw getMissingHeaderException(headerName);
    }

    /**
     * Get the first raw value of the named header; performs also extractions for the "authorization" and
     * "content-type" values.
     */
    public String getHeaderValue(String headerName, String defaultValue) throws ControllerException {
        // The pseudo-headers are matched ignoring case. The authorization values take no default
        // and may be null.
        if (headerName.equalsIgnoreCase("Authorization#user")) {
            // Returns null when no Authorization header was parsed, without throwing.
            return getAuthorizationUser();
        } else if (headerName.equalsIgnoreCase("Authorization#pass")) {
            return getAuthorizationPassword();
        } else if (headerName.equalsIgnoreCase("Content-Type#media")) {
            return getContentMediaType(defaultValue);
        } else if (headerName.equalsIgnoreCase("Content-Type#charset")) {
            return getContentCharset(defaultValue);
        }

        String[] headerValues = headers.get(headerName);
        if (headerValues != null && headerValues.length > 0) {
            return headerValues[0];
        } else if (defaultValue != null) {
            return defaultValue;
        }
        throw getMissingHeaderException(headerName);
    }

    /**
     * Get the first raw value of the named header
     */
    public String getHeaderValue(String headerName, String[] defaultValues) throws ControllerException {
        String[] headerValues = headers.get(headerName);

        if (headerValues != null && headerValues.length > 0) {
            return headerValues[0];
        }

        // An empty default array is treated like no default and falls through to the exception.
        if (defaultValues != null && defaultValues.length > 0) {
            return defaultValues[0];
        }

        throw getMissingHeaderException(headerName);
    }

    public String getAuthorizationUser() {
        return authorizationUser;
    }

    public String getAuthorizationPassword() {
        return authorizationPassword;
    }

    public String getContentMediaType(String defaultValue) {
        // The default applies only when parsing left no media type, including when Content-Type is
        // absent.
        return contentMediaType == null ? defaultValue : contentMediaType;
    }

    public String getContentCharset(String defaultValue) {
        return contentCharset == null ? defaultValue : contentCharset;
    }

    public String getAcceptHeader(String defaultValue) throws ControllerException {
        String headerValue = getHeaderValue("Accept", defaultValue);
        // Each parameter list up to the next comma is dropped, then any trailing one; for example
        // "text/html;q=0.9,application/json;q=0.8" becomes "text/html,application/json;q=0.8" and
        // then "text/html,application/json". A default value is stripped the same way.
        return headerValue.replaceAll(";[^,]*,", ",").replaceAll(";.*$", "");
    }

    public String getAcceptCharsetHeader(String defaultValue) throws ControllerException {
        String headerValue = getHeaderValue("Accept-Charset", defaultValue);
        return headerValue.replaceAll(";[^,]*,", ",").replaceAll(";.*$", "");
    }

    /**
     * The exception is built but not thrown here, so each caller throws it; the message names the
     * header as it was asked for.
     */
    protected ControllerException getMissingHeaderException(String headerName) {
        return new ControllerException(
                new StringBuilder().append("The header ").append(headerName).append(" is ")
                        .append("expected to be part of the request but is missing").toString(),
                HttpStatusCode.BadRequest);
    }
}
