// Stand-in for the platform: the options that describe a new data source.
package org.jkiss.dbeaver.model.cli.model.option;

import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.cli.model.DataSourceUpdater;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;

import picocli.CommandLine;

public class CreateDataSourceOptions implements DataSourceUpdater {
    @CommandLine.Option(names = "-url", arity = "1", required = true, description = "JDBC URL")
    private String url;

    @CommandLine.Option(names = "-user", arity = "1", description = "Database user")
    private String user;

    @CommandLine.Option(names = "-password", arity = "1", description = "Database password")
    private String password;

    @Override
    public void updateDataSource(DBPDataSourceContainer dataSource) {
        DBPConnectionConfiguration configuration = dataSource.getConnectionConfiguration();
        configuration.setUrl(url);
        configuration.setUserName(user);
        configuration.setUserPassword(password);
    }
}
