// Stand-in for the platform: a data source as a project keeps it, connected or not.
package org.jkiss.dbeaver.model;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.app.DBPProject;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public interface DBPDataSourceContainer {
    String getId();

    String getName();

    DBPProject getProject();

    DBPConnectionConfiguration getConnectionConfiguration();

    /**
     * Null until connect succeeds.
     */
    DBPDataSource getDataSource();

    void connect(DBRProgressMonitor monitor) throws DBException;

    void disconnect();
}
