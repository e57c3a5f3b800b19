// Stand-in for the platform: the cloud registry, with one provider, the local clouds.json file.
package com.dbeaver.cloud.registry;

import java.util.List;

public class CloudProviderRegistry {
    private static final CloudProviderRegistry INSTANCE = new CloudProviderRegistry();

    private final List<CloudConfigurationProviderDescriptor> providers = List.of(
        new CloudConfigurationProviderDescriptor("local", new CPCloudConfigurationProvider<>()));

    public static CloudProviderRegistry getInstance() {
        return INSTANCE;
    }

    public List<CloudConfigurationProviderDescriptor> getConfigurationProviders() {
        return providers;
    }
}
