// Stand-in for the platform: a cursor over query-manager events (dbvr reads none).
package org.jkiss.dbeaver.model.qm;

public interface QMEventCursor {
}
