// Stand-in for the platform: query-manager helpers; events are written at once, so none are pending.
package org.jkiss.dbeaver.model.qm;

import java.util.List;

import org.jkiss.dbeaver.model.auth.SMSession;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.runtime.DBWorkbench;

public class QMUtils {

    public static SMSession getWorkspaceSession(DBRProgressMonitor monitor) {
        return DBWorkbench.getPlatform().getWorkspace().getWorkspaceSession(monitor);
    }

    public static void flushPendingEvents() {
    }

    public static void disposePlatform() {
        DBWorkbench.setPlatform(null);
    }

    public record ListCursorImpl(List<?> events) implements QMEventCursor {
    }
}
