// Stand-in for the platform: a progress monitor that reports nothing.
package org.jkiss.dbeaver.model.runtime;

import org.jkiss.dbeaver.Log;

public class LoggingProgressMonitor implements DBRProgressMonitor {

    public LoggingProgressMonitor() {
    }

    public LoggingProgressMonitor(Log log) {
    }

    @Override
    public void beginTask(String name, int totalWork) {
    }

    @Override
    public void subTask(String name) {
    }
}
