// Stand-in for the platform: a secret manager's configuration.
package com.dbeaver.model.datasource.parameters;

public interface DBPParametersConfiguration {
    String getConfigurationId();

    String getConfigurationName();

    String getProviderId();

    String getDescription();
}
