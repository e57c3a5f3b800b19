// Stand-in for the platform: the running platform, with its workspace and application.
package org.jkiss.dbeaver.model.app;

public interface DBPPlatform {
    DBPWorkspace getWorkspace();

    DBPApplication getApplication();
}
