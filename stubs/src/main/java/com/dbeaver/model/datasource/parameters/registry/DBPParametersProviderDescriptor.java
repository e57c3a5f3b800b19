// Stand-in for the platform: a registered kind of secret manager.
package com.dbeaver.model.datasource.parameters.registry;

import com.dbeaver.model.datasource.parameters.DBPParametersProvider;

public class DBPParametersProviderDescriptor {
    private final String id;
    private final String prefix;
    private final String label;
    private final DBPParametersProvider<?> instance;

    public DBPParametersProviderDescriptor(String id, String prefix, String label, DBPParametersProvider<?> instance) {
        this.id = id;
        this.prefix = prefix;
        this.label = label;
        this.instance = instance;
    }

    public String getId() {
        return id;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getLabel() {
        return label;
    }

    public DBPParametersProvider<?> getInstance() {
        return instance;
    }
}
