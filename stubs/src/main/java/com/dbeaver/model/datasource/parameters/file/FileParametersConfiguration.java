// Stand-in for the platform: the configuration of a local file secret manager.
package com.dbeaver.model.datasource.parameters.file;

import com.dbeaver.model.datasource.parameters.DBPParametersConfiguration;

import java.util.UUID;

import org.jkiss.dbeaver.model.meta.ImmutableProperty;
import org.jkiss.dbeaver.model.meta.Property;

public class FileParametersConfiguration implements DBPParametersConfiguration {
    private String id = UUID.randomUUID().toString();
    private String name;
    private String description;
    private String path;

    @ImmutableProperty
    @Property(order = 1, description = "Secret manager ID")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Property(order = 2, description = "Secret manager name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    @Property(order = 3, description = "Secret manager description")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Property(order = 4, description = "Path of the JSON file that holds the secrets")
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String getConfigurationId() {
        return id;
    }

    @Override
    public String getConfigurationName() {
        return name;
    }

    @Override
    public String getProviderId() {
        return FileParametersProvider.ID;
    }
}
