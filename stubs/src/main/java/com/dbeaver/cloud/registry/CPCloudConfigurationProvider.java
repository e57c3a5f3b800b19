// Stand-in for the platform: reads the cloud configurations of <workspace>/.metadata/clouds.json.
package com.dbeaver.cloud.registry;

import com.dbeaver.cloud.model.CPCloudConfiguration;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.impl.app.BaseWorkspaceImpl;
import org.jkiss.dbeaver.runtime.DBWorkbench;

public class CPCloudConfigurationProvider<T extends CPCloudConfiguration> {

    public List<CPCloudConfiguration> loadCloudConfigurations() throws DBException {
        Path file = BaseWorkspaceImpl.getWorkspaceConfigFolder(DBWorkbench.getPlatform().getWorkspace()).resolve("clouds.json");
        if (!Files.exists(file)) {
            return List.of();
        }
        try {
            CPCloudConfiguration[] configurations = new Gson().fromJson(Files.readString(file), CPCloudConfiguration[].class);
            return configurations == null ? List.of() : List.of(configurations);
        } catch (IOException | RuntimeException e) {
            throw new DBException("Error reading " + file + ": " + e.getMessage(), e);
        }
    }
}
