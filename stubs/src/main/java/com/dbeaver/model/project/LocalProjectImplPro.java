// Stand-in for the platform: the base of the program's local projects.
package com.dbeaver.model.project;

import java.nio.file.Path;

import org.jkiss.dbeaver.model.app.DBPWorkspace;
import org.jkiss.dbeaver.model.auth.SMSessionContext;
import org.jkiss.dbeaver.registry.project.LocalProjectImpl;

public abstract class LocalProjectImplPro extends LocalProjectImpl {

    protected LocalProjectImplPro(DBPWorkspace workspace, SMSessionContext sessionContext, Path projectPath) {
        super(workspace, sessionContext, projectPath);
    }
}
