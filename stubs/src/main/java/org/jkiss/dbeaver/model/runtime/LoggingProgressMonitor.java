// Stand-in for the platform: a progress monitor that only logs.
package org.jkiss.dbeaver.model.runtime;

import org.jkiss.dbeaver.Log;

public class LoggingProgressMonitor implements DBRProgressMonitor {
    private final Log log;

    public LoggingProgressMonitor() {
        this(Log.getLog(LoggingProgressMonitor.class));
    }

    public LoggingProgressMonitor(Log log) {
        this.log = log;
    }

    @Override
    public void beginTask(String name, int totalWork) {
        log.debug(name);
    }

    @Override
    public void subTask(String name) {
        log.debug(name);
    }
}
