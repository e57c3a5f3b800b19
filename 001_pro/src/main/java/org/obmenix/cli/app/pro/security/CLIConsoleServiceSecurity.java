/*
 * Console security hook that returns the project password from the DBVR_PROJECT_PASSWORD
 * environment variable when it is set and non-empty, ignoring the title, message and default.
 * Otherwise it defers to the inherited prompt.
 */
package org.obmenix.cli.app.pro.security;

import com.dbeaver.ee.runtime.security.AbstractConsoleServiceSecurityImpl;

import org.jkiss.utils.CommonUtils;

public class CLIConsoleServiceSecurity extends AbstractConsoleServiceSecurityImpl {

    private static final String ENV_PASSWORD = "DBVR_PROJECT_PASSWORD";

    @Override
    public String askForPassword(String title, String message, String defPassword, boolean emptyPasswordAllowed) {
        String envPassword = System.getenv(ENV_PASSWORD);
        if (CommonUtils.isNotEmpty(envPassword)) {
            return envPassword;
        }
        return super.askForPassword(title, message, defPassword, emptyPasswordAllowed);
    }

    @Override
    protected boolean cantAskPassword(String title) {
        return false;
    }
}
