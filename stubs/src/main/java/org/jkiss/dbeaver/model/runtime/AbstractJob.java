// Stand-in for the platform: a background job, run on a thread of its own name.
package org.jkiss.dbeaver.model.runtime;

import org.eclipse.core.runtime.IStatus;

public abstract class AbstractJob {
    private final String name;

    protected AbstractJob(String name) {
        this.name = name;
    }

    protected abstract IStatus run(DBRProgressMonitor monitor);

    public void schedule(long delay) {
        new Thread(() -> {
            try {
                Thread.sleep(delay);
                run(new LoggingProgressMonitor());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }, name).start();
    }
}
