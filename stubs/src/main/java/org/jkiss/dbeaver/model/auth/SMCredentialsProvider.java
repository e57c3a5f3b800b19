// Stand-in for the platform: who a service acts for.
package org.jkiss.dbeaver.model.auth;

public interface SMCredentialsProvider {
}
