/*
 * Holds one run's application and workspace. The application is fixed at construction, while the
 * workspace starts as null and is set afterwards, because the workspace itself is built with this
 * platform as an argument.
 */
package org.obmenix.cli.app;

import org.jkiss.dbeaver.model.app.DBPApplication;
import org.jkiss.dbeaver.model.app.DBPPlatform;
import org.jkiss.dbeaver.model.app.DBPWorkspace;

/**
 * The platform of one run: the application and its workspace.
 */
public class CLIPlatform implements DBPPlatform {
    private final DBPApplication application;
    private DBPWorkspace workspace;

    public CLIPlatform(DBPApplication application) {
        this.application = application;
    }

    @Override
    public DBPApplication getApplication() {
        return application;
    }

    @Override
    public DBPWorkspace getWorkspace() {
        return workspace;
    }

    public void setWorkspace(DBPWorkspace workspace) {
        this.workspace = workspace;
    }
}
