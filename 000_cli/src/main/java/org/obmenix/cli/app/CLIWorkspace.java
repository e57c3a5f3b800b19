package org.obmenix.cli.app;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.jkiss.dbeaver.model.app.DBPPlatform;
import org.jkiss.dbeaver.model.impl.app.BaseWorkspaceImpl;
import org.jkiss.dbeaver.registry.project.LocalProjectImpl;

/**
 * Workspace folder whose sub-folders are the projects.
 */
public class CLIWorkspace extends BaseWorkspaceImpl {

    public CLIWorkspace(DBPPlatform platform, Path rootPath) {
        super(platform, rootPath);
    }

    /**
     * Every sub-folder but the hidden ones (such as .metadata) is a project. "General" is created when there is
     * none.
     */
    public void loadProjects() throws IOException {
        Files.createDirectories(getAbsolutePath());
        List<Path> folders;
        try (Stream<Path> list = Files.list(getAbsolutePath())) {
            folders = list.filter(p -> Files.isDirectory(p) && !p.getFileName().toString().startsWith(".")).sorted().toList();
        }
        if (folders.isEmpty()) {
            folders = List.of(Files.createDirectories(getAbsolutePath().resolve("General")));
        }
        for (Path folder : folders) {
            projects.add(createProject(folder));
        }
    }

    protected LocalProjectImpl createProject(Path projectAbsolutePath) {
        return new LocalProjectImpl(this, getAuthContext(), projectAbsolutePath);
    }
}
