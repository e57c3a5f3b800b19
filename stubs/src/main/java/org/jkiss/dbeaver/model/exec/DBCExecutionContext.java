// Stand-in for the platform: the execution context over a JDBC connection.
package org.jkiss.dbeaver.model.exec;

import java.sql.Connection;

public record DBCExecutionContext(Connection connection) {
}
