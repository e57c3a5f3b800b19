// Stand-in for the platform: a folder of projects.
package org.jkiss.dbeaver.model.app;

import java.nio.file.Path;
import java.util.List;

import org.jkiss.dbeaver.model.auth.SMSession;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public interface DBPWorkspace {
    Path getAbsolutePath();

    List<DBPProject> getProjects();

    DBPProject getActiveProject();

    SMSession getWorkspaceSession(DBRProgressMonitor monitor);
}
