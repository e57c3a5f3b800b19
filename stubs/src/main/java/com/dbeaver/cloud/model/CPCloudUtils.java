// Stand-in for the platform: finds a configured cloud by ID.
package com.dbeaver.cloud.model;

import com.dbeaver.cloud.registry.CloudConfigurationProviderDescriptor;
import com.dbeaver.cloud.registry.CloudProviderRegistry;

import org.jkiss.dbeaver.DBException;
import org.jkiss.utils.CommonUtils;

public class CPCloudUtils {

    public static CPCloud<?, ?> getCloud(String cloudId) throws DBException {
        for (CloudConfigurationProviderDescriptor descriptor : CloudProviderRegistry.getInstance().getConfigurationProviders()) {
            for (CPCloudConfiguration configuration : descriptor.getInstance().loadCloudConfigurations()) {
                if (cloudId.equals(configuration.getCloudId())) {
                    return CommonUtils.isEmpty(configuration.getEndpoint())
                        ? new CPCloud<>(configuration)
                        : new CPCloudSessionManager<>(configuration);
                }
            }
        }
        throw new DBException("Cloud '" + cloudId + "' not found");
    }
}
