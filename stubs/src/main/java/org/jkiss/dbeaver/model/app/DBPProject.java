// Stand-in for the platform: a project and its saved data sources.
package org.jkiss.dbeaver.model.app;

import java.nio.file.Path;
import java.util.List;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;

public interface DBPProject {
    String getId();

    String getName();

    Path getAbsolutePath();

    DBPWorkspace getWorkspace();

    List<DBPDataSourceContainer> getDataSources() throws DBException;

    DBPDataSourceContainer createDataSource(String name);
}
