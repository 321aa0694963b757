/*
 * Authenticates a request in tests from its Authorization header: the injected Request supplies
 * the header, HeaderUtils.getBasicAuthorizationPair splits its first value into a user and
 * password, and authenticate compares them.
 */
package net.obnotia.essential.testsuite.environment.mocks;

import javax.inject.Inject;

import net.obnotia.essential.context.Request;
import net.obnotia.essential.controller.handlers.AuthenticationHandler;
import net.obnotia.essential.core.utils.HeaderUtils;

public class MockAuthenticationHandler implements AuthenticationHandler {

    private Request request;

    @Inject
    public MockAuthenticationHandler(Request request) {
        this.request = request;
    }

    @Override
    public boolean authenticate() {
        String[] authorization = request.getHeaders().get("Authorization");
        // A missing header becomes a two-slot array of nulls, so the null checks below reject it.
        // Only the first header value is read.
        String[] pair = authorization == null ? new String[2] : HeaderUtils.getBasicAuthorizationPair(authorization[0]);
        String user = pair[0];
        String pass = pair[1];
        // Only the fixed pair admin/admin passes. A missing user or password is rejected before
        // equals is called.
        return user != null && pass != null && user.equals("admin") && pass.equals("admin");
    }
}
