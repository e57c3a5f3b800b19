// Stand-in for the platform: an option set that changes a data source before it connects.
package org.jkiss.dbeaver.model.cli.model;

import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.cli.CLIException;

public interface DataSourceUpdater {
    void updateDataSource(DBPDataSourceContainer dataSource) throws CLIException;
}
