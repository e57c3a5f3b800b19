// Stand-in for the platform: a registered cloud configuration provider.
package com.dbeaver.cloud.registry;

public class CloudConfigurationProviderDescriptor {
    private final String id;
    private final CPCloudConfigurationProvider<?> instance;

    public CloudConfigurationProviderDescriptor(String id, CPCloudConfigurationProvider<?> instance) {
        this.id = id;
        this.instance = instance;
    }

    public String getId() {
        return id;
    }

    public CPCloudConfigurationProvider<?> getInstance() {
        return instance;
    }
}
