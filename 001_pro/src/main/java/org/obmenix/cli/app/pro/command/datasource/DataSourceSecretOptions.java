/*
 * Carries the secret manager ID and secret name options and applies them to a data source when
 * connection code runs its updaters.
 */
package org.obmenix.cli.app.pro.command.datasource;

import com.dbeaver.model.datasource.DataSourceDescriptorPro;

import org.obmenix.cli.app.pro.utils.CLIUtilsPro;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.cli.CLIException;
import org.jkiss.dbeaver.model.cli.model.DataSourceUpdater;

import picocli.CommandLine;

public class DataSourceSecretOptions implements DataSourceUpdater {
    @CommandLine.Option(names = {"-sm", "--secret-manager"}, arity = "1",
        description = "Secret manager ID")
    private String secretManagerId;

    @CommandLine.Option(names = {"-secret", "--secret-name"}, arity = "1",
        description = "Secret name")
    private String secretName;

    public String getSecretManagerId() {
        return secretManagerId;
    }

    public String getSecretName() {
        return secretName;
    }

    @Override
    public void updateDataSource(DBPDataSourceContainer dataSource) throws CLIException {
        // Only DataSourceDescriptorPro containers receive secret options; any other container is
        // left unchanged without error.
        if (!(dataSource instanceof DataSourceDescriptorPro descriptorPro)) return;

        CLIUtilsPro.updateDataSourceSecretOptions(descriptorPro, this);
    }
}
