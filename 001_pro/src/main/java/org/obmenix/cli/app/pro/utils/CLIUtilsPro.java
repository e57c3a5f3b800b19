/*
 * Applies a data source's secret manager options from the command line to its descriptor. Null
 * options leave it unchanged, and both values empty clears the link. Otherwise a link is created
 * or edited.
 */
package org.obmenix.cli.app.pro.utils;

import com.dbeaver.model.datasource.DataSourceDescriptorPro;
import com.dbeaver.model.datasource.parameters.DBPDatasourceExternalParameters;

import org.obmenix.cli.app.pro.command.datasource.DataSourceSecretOptions;
import org.jkiss.dbeaver.model.cli.CLIException;
import org.jkiss.utils.CommonUtils;

public class CLIUtilsPro {
    public static void updateDataSourceSecretOptions(DataSourceDescriptorPro descriptorPro, DataSourceSecretOptions secretOptions) throws CLIException {
        if (secretOptions == null) {
            return;
        }

        if (CommonUtils.isEmpty(secretOptions.getSecretManagerId()) && CommonUtils.isEmpty(secretOptions.getSecretName())) {
            descriptorPro.setExternalParametersConfig(null);
        } else {
            // Creating a new link needs both values, since there is no existing link to supply the
            // missing one.
            if (descriptorPro.getExternalParametersConfig() == null) {
                if (CommonUtils.isEmpty(secretOptions.getSecretManagerId()) || CommonUtils.isEmpty(secretOptions.getSecretName())) {
                    throw new CLIException("Both secret manager ID and secret name should be provided", (short) 2);
                }
                DBPDatasourceExternalParameters config = new DBPDatasourceExternalParameters(
                    secretOptions.getSecretManagerId(),
                    secretOptions.getSecretName()
                );
                descriptorPro.setExternalParametersConfig(config);
            } else {
                // Editing overwrites only the values given; for example, an existing link with
                // manager m1 and secret s1, updated with secret name s2 alone, ends as m1 with s2.
                DBPDatasourceExternalParameters config = descriptorPro.getExternalParametersConfig();
                if (CommonUtils.isNotEmpty(secretOptions.getSecretManagerId())) {
                    config.setConfigurationId(secretOptions.getSecretManagerId());
                }
                if (CommonUtils.isNotEmpty(secretOptions.getSecretName())) {
                    config.setSecretName(secretOptions.getSecretName());
                }
            }
        }
    }
}
