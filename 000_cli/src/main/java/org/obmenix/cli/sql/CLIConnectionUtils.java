/*
 * Connects a command to a database. It finds a project in the platform's workspace, takes a saved
 * data source or makes a new one, and lets updaters such as DefaultSchemaOption adjust it. It then
 * connects and leaves the data source in the CLIContext for the command to read. Lookup failures
 * raise CLIException with code 2 and connection failures raise it with code 1, and
 * CLIApplicationBase turns that code into the exit code.
 */
package org.obmenix.cli.sql;

import java.util.List;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.app.DBPProject;
import org.jkiss.dbeaver.model.app.DBPWorkspace;
import org.jkiss.dbeaver.model.cli.CLIContext;
import org.jkiss.dbeaver.model.cli.CLIException;
import org.jkiss.dbeaver.model.cli.model.DataSourceUpdater;
import org.jkiss.dbeaver.model.cli.model.option.CreateDataSourceOptions;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.model.runtime.LoggingProgressMonitor;
import org.jkiss.dbeaver.runtime.DBWorkbench;

public class CLIConnectionUtils {

    /**
     * Finds the saved data source by ID or name, or makes a new one from the options or from the connection
     * specification; applies the updaters in order, connects, and stores the data source in the context under
     * the DBPDataSourceContainer class name. The context disconnects it when the run ends.
     */
    public static void connect(
        String dataSourceIdOrName,
        CreateDataSourceOptions dataSourceOptions,
        String connectionSpec,
        List<DataSourceUpdater> updaters,
        String projectIdOrName,
        CLIContext context,
        Log log
    ) throws CLIException {
        DBPProject project = findProject(projectIdOrName);
        DBPDataSourceContainer dataSource;
        try {
            // When a name or ID is given, connectionSpec is ignored. The first data source whose
            // ID or name matches is used, and nothing new is created.
            if (dataSourceIdOrName != null) {
                dataSource = project.getDataSources().stream()
                    .filter(ds -> dataSourceIdOrName.equals(ds.getId()) || dataSourceIdOrName.equals(ds.getName()))
                    .findFirst()
                    .orElseThrow(() -> new CLIException(
                        "Data source '" + dataSourceIdOrName + "' not found in project '" + project.getName() + "'", (short) 2));
            } else {
                // The new data source is named "cli" and lives in the chosen project. If there is
                // neither a name nor a spec, only the updaters fill in its configuration.
                dataSource = project.createDataSource("cli");
                if (connectionSpec != null) {
                    applyConnectionSpec(dataSource.getConnectionConfiguration(), connectionSpec);
                }
            }
            // Updaters run after the spec is applied, so an updater that writes the same field has
            // the last word. On a saved data source the updaters change it before it connects.
            for (DataSourceUpdater updater : updaters) {
                updater.updateDataSource(dataSource);
            }
            dataSource.connect(new LoggingProgressMonitor(log));
        } catch (DBException e) {
            // Wrong credentials end up here, for example "Error connecting to data source: Wrong
            // user name or password" with exit code 1.
            throw new CLIException("Error connecting to data source: " + e.getMessage(), e, (short) 1);
        }
        // The key is the interface's class name, so commands read the connection back using that
        // same string.
        context.setContextParameter(DBPDataSourceContainer.class.getName(), dataSource);
    }

    /**
     * The project given by ID or name, or the workspace's active project when none is given.
     */
    private static DBPProject findProject(String projectIdOrName) throws CLIException {
        // This depends on the workspace that CLIApplicationBase.run attaches to the platform
        // before the command executes.
        DBPWorkspace workspace = DBWorkbench.getPlatform().getWorkspace();
        if (projectIdOrName == null) {
            return workspace.getActiveProject();
        }
        return workspace.getProjects().stream()
            .filter(p -> projectIdOrName.equals(p.getId()) || projectIdOrName.equals(p.getName()))
            .findFirst()
            .orElseThrow(() -> new CLIException("Project '" + projectIdOrName + "' not found", (short) 2));
    }

    /**
     * "url=jdbc:...|user=sa|password=..."
     */
    private static void applyConnectionSpec(DBPConnectionConfiguration configuration, String connectionSpec) throws CLIException {
        // The spec is split on '|', and each pair is split only at its first '=', so a password
        // like a=b keeps its '='. A pair with no '=' sets its field to the empty string. For
        // example, 'url=jdbc:h2:/d|user=sa' sets the URL and user and leaves the password
        // untouched. Keys are trimmed but values are not. An unknown key stops with code 2, even
        // though earlier pairs have already been applied.
        for (String pair : connectionSpec.split("\\|")) {
            String[] keyValue = pair.split("=", 2);
            String value = keyValue.length > 1 ? keyValue[1] : "";
            switch (keyValue[0].trim()) {
                case "url" -> configuration.setUrl(value);
                case "user" -> configuration.setUserName(value);
                case "password" -> configuration.setUserPassword(value);
                default -> throw new CLIException("Unknown connection parameter '" + keyValue[0] + "'", (short) 2);
            }
        }
    }
}
