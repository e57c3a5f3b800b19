/*
 * Picocli fills defaultSchema from -schema. As a DataSourceUpdater, the class then writes that
 * schema into the connection configuration before connecting. When -schema is absent, any saved
 * default schema stays as it is.
 */
package org.obmenix.cli.sql;

import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.cli.model.DataSourceUpdater;

import picocli.CommandLine;

/**
 * The -schema option: the default schema that the connection starts in.
 */
public class DefaultSchemaOption implements DataSourceUpdater {
    @CommandLine.Option(names = "-schema", arity = "1", description = "Default schema")
    private String defaultSchema;

    @Override
    public void updateDataSource(DBPDataSourceContainer dataSource) {
        if (defaultSchema != null) {
            dataSource.getConnectionConfiguration().setDefaultSchema(defaultSchema);
        }
    }
}
