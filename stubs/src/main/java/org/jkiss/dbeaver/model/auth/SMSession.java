// Stand-in for the platform: an authenticated session.
package org.jkiss.dbeaver.model.auth;

public interface SMSession {
    SMSessionPrincipal getSessionPrincipal();
}
