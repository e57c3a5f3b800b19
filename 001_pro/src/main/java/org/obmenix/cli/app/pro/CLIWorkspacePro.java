/*
 * Workspace that builds each project as a CLILocalProjectImplPro bound to this workspace's auth
 * context. It uses LocalWorkspaceSessionAdvanced as its session; all other behavior comes from
 * CLIWorkspace.
 */
package org.obmenix.cli.app.pro;

import com.dbeaver.application.LocalWorkspaceSessionAdvanced;

import java.nio.file.Path;

import org.obmenix.cli.app.CLIWorkspace;
import org.jkiss.dbeaver.model.app.DBPPlatform;
import org.jkiss.dbeaver.model.auth.SMSession;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.registry.project.LocalProjectImpl;

public class CLIWorkspacePro extends CLIWorkspace {

    public CLIWorkspacePro(DBPPlatform platform, Path rootPath) {
        super(platform, rootPath);
    }

    protected LocalProjectImpl createProject(Path projectAbsolutePath) {
        return new CLILocalProjectImplPro(this, this.getAuthContext(), projectAbsolutePath);
    }

    protected SMSession acquireWorkspaceSession(DBRProgressMonitor monitor) {
        // A new session object is returned on each call, and the monitor argument is not used.
        return new LocalWorkspaceSessionAdvanced(this);
    }

}
