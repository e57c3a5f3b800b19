// Stand-in for the platform: a named view of a data source container.
package org.jkiss.dbeaver.model.logical;

import org.jkiss.dbeaver.model.DBPDataSourceContainer;

public record DBSLogicalDataSource(DBPDataSourceContainer dataSourceContainer, String name, String description) {
}
