// Stand-in for the platform: the link of a data source to a secret of a secret manager.
package com.dbeaver.model.datasource.parameters;

public class DBPDatasourceExternalParameters {
    private String configurationId;
    private String secretName;

    public DBPDatasourceExternalParameters(String configurationId, String secretName) {
        this.configurationId = configurationId;
        this.secretName = secretName;
    }

    public String getConfigurationId() {
        return configurationId;
    }

    public void setConfigurationId(String configurationId) {
        this.configurationId = configurationId;
    }

    public String getSecretName() {
        return secretName;
    }

    public void setSecretName(String secretName) {
        this.secretName = secretName;
    }
}
