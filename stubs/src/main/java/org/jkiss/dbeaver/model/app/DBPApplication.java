// Stand-in for the platform: the application that runs the platform.
package org.jkiss.dbeaver.model.app;

import java.nio.file.Path;

public interface DBPApplication {
    Path getGlobalDataPath();
}
