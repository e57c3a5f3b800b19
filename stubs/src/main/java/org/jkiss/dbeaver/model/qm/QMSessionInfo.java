// Stand-in for the platform: who opens a query-manager session, and from where.
package org.jkiss.dbeaver.model.qm;

public record QMSessionInfo(String userName, String userDomain, String hostAddress) {
}
