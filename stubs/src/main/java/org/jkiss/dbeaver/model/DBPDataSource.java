// Stand-in for the platform: a connected data source over one JDBC connection; it is its own default instance.
package org.jkiss.dbeaver.model;

import java.sql.Connection;

import org.jkiss.dbeaver.model.exec.DBCExecutionContext;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public class DBPDataSource {
    private final DBCExecutionContext defaultContext;

    public DBPDataSource(Connection connection) {
        this.defaultContext = new DBCExecutionContext(connection);
    }

    public DBPDataSource getDefaultInstance() {
        return this;
    }

    public DBCExecutionContext getDefaultContext(DBRProgressMonitor monitor, boolean meta) {
        return defaultContext;
    }
}
