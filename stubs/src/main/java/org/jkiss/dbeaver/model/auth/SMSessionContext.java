// Stand-in for the platform: the authentication context of a workspace.
package org.jkiss.dbeaver.model.auth;

public interface SMSessionContext {
}
