package net.obnotia.essential.testsuite.environment.mocks;

import net.obnotia.essential.controller.Setup;
import net.obnotia.essential.controller.handlers.AuthenticationHandler;

public class MockAuthenticationHandler implements AuthenticationHandler {

    @Override
    public boolean authenticate(Setup setup) {
        String user = setup.getHeaderHandler().getAuthorizationUser();
        String pass = setup.getHeaderHandler().getAuthorizationPassword();
        // Only the fixed pair admin/admin passes. A missing user or password is rejected before
        // equals is called.
        return user != null && pass != null && user.equals("admin") && pass.equals("admin");
    }
}
