// Stand-in for the platform: the user of a session.
package org.jkiss.dbeaver.model.auth;

public interface SMSessionPrincipal {
    String getUserName();

    String getUserDomain();
}
