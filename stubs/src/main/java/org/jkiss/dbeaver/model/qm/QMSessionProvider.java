// Stand-in for the platform: the application's query-manager session.
package org.jkiss.dbeaver.model.qm;

public interface QMSessionProvider {
    String getQueryManagerSessionId();
}
