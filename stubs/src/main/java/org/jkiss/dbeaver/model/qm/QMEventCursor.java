// Stand-in for the platform: a cursor over query-manager events.
package org.jkiss.dbeaver.model.qm;

public interface QMEventCursor {
    boolean hasNextEvent();

    Object nextEvent();
}
