// Stand-in for the platform: the execution context over a JDBC connection.
package org.jkiss.dbeaver.model.exec;

import java.sql.Connection;

public class DBCExecutionContext {
    private final Connection connection;

    public DBCExecutionContext(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }
}
