// Stand-in for the platform: the local workspace session, whose principal is the system user.
package com.dbeaver.application;

import org.jkiss.dbeaver.model.app.DBPWorkspace;
import org.jkiss.dbeaver.model.auth.SMSession;
import org.jkiss.dbeaver.model.auth.SMSessionPrincipal;
import org.jkiss.dbeaver.utils.RuntimeUtils;

public class LocalWorkspaceSessionAdvanced implements SMSession, SMSessionPrincipal {

    public LocalWorkspaceSessionAdvanced(DBPWorkspace workspace) {
    }

    @Override
    public SMSessionPrincipal getSessionPrincipal() {
        return this;
    }

    @Override
    public String getUserName() {
        return System.getProperty("user.name");
    }

    @Override
    public String getUserDomain() {
        return RuntimeUtils.getLocalHostOrLoopback().getHostName();
    }
}
