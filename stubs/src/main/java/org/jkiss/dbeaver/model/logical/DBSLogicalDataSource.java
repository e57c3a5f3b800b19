// Stand-in for the platform: a named view of a data source container.
package org.jkiss.dbeaver.model.logical;

import org.jkiss.dbeaver.model.DBPDataSourceContainer;

public class DBSLogicalDataSource {
    private final DBPDataSourceContainer dataSourceContainer;

    public DBSLogicalDataSource(DBPDataSourceContainer dataSourceContainer, String name, String description) {
        this.dataSourceContainer = dataSourceContainer;
    }

    public DBPDataSourceContainer getDataSourceContainer() {
        return dataSourceContainer;
    }
}
