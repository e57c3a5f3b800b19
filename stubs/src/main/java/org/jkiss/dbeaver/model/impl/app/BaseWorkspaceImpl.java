// Stand-in for the platform: the base workspace, its projects and its .metadata folder.
package org.jkiss.dbeaver.model.impl.app;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.jkiss.dbeaver.model.app.DBPPlatform;
import org.jkiss.dbeaver.model.app.DBPProject;
import org.jkiss.dbeaver.model.app.DBPWorkspace;
import org.jkiss.dbeaver.model.auth.SMSession;
import org.jkiss.dbeaver.model.auth.SMSessionContext;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public abstract class BaseWorkspaceImpl implements DBPWorkspace {
    private static final String WORKSPACE_INFO_FILE = "workspace.properties";

    private final Path workspacePath;
    private final SMSessionContext authContext = new SMSessionContext() {
    };
    protected final List<DBPProject> projects = new ArrayList<>();

    /**
     * The platform argument is dropped here, while the platform's workspace keeps it for later
     * use.
     */
    protected BaseWorkspaceImpl(DBPPlatform platform, Path workspacePath) {
        this.workspacePath = workspacePath;
    }

    @Override
    public Path getAbsolutePath() {
        return workspacePath;
    }

    public SMSessionContext getAuthContext() {
        return authContext;
    }

    @Override
    public List<DBPProject> getProjects() {
        return projects;
    }

    /**
     * The General project when there is one, else the first.
     */
    @Override
    public DBPProject getActiveProject() {
        return projects.stream().filter(p -> "General".equals(p.getName())).findFirst()
            .orElse(projects.isEmpty() ? null : projects.get(0));
    }

    @Override
    public SMSession getWorkspaceSession(DBRProgressMonitor monitor) {
        return acquireWorkspaceSession(monitor);
    }

    /**
     * The base workspace has no session.
     */
    protected SMSession acquireWorkspaceSession(DBRProgressMonitor monitor) {
        return null;
    }

    public static Path getWorkspaceConfigFolder(DBPWorkspace workspace) {
        return workspace.getAbsolutePath().resolve(".metadata");
    }

    public static Properties readWorkspaceInfo(Path metadataFolder) {
        Properties properties = new Properties();
        Path file = metadataFolder.resolve(WORKSPACE_INFO_FILE);
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                properties.load(reader);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return properties;
    }

    public static void writeWorkspaceInfo(Path metadataFolder, Properties properties) {
        try {
            Files.createDirectories(metadataFolder);
            try (Writer writer = Files.newBufferedWriter(metadataFolder.resolve(WORKSPACE_INFO_FILE))) {
                properties.store(writer, null);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
