// Stand-in for the platform: a data source that connects over JDBC, taking its user and password from the linked
// secret manager when it has one. A failed connect is recorded with the application's query manager.
package com.dbeaver.model.datasource;

import com.dbeaver.ee.qm.internal.QMPluginService;
import com.dbeaver.model.datasource.parameters.DBPDatasourceExternalParameters;
import com.dbeaver.model.datasource.parameters.DBPParametersConfiguration;
import com.dbeaver.model.datasource.parameters.registry.DBPParametersProviderRegistry;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Map;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.DBPDataSource;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.app.DBPProject;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.model.qm.QMSessionProvider;
import org.jkiss.dbeaver.model.qm.meta.QMMDataSourceConnectErrorInfo;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.runtime.DBWorkbench;

public class DataSourceDescriptorPro implements DBPDataSourceContainer {
    private static final Log log = Log.getLog(DataSourceDescriptorPro.class);

    private final DBPProject project;
    private final String id;
    private final String name;
    private final DBPConnectionConfiguration connectionConfiguration = new DBPConnectionConfiguration();
    private String aiScope;
    private DBPDatasourceExternalParameters externalParametersConfig;
    private Connection connection;
    private DBPDataSource dataSource;

    public DataSourceDescriptorPro(DBPProject project, String id, String name) {
        this.project = project;
        this.id = id;
        this.name = name;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public DBPProject getProject() {
        return project;
    }

    @Override
    public DBPConnectionConfiguration getConnectionConfiguration() {
        return connectionConfiguration;
    }

    /**
     * The saved AI scope, a name of AIDatabaseScope, or null.
     */
    public String getAiScope() {
        return aiScope;
    }

    public void setAiScope(String aiScope) {
        this.aiScope = aiScope;
    }

    public DBPDatasourceExternalParameters getExternalParametersConfig() {
        return externalParametersConfig;
    }

    public void setExternalParametersConfig(DBPDatasourceExternalParameters externalParametersConfig) {
        this.externalParametersConfig = externalParametersConfig;
    }

    @Override
    public DBPDataSource getDataSource() {
        return dataSource;
    }

    @Override
    public void connect(DBRProgressMonitor monitor) throws DBException {
        String user = connectionConfiguration.getUserName();
        String password = connectionConfiguration.getUserPassword();
        if (externalParametersConfig != null) {
            Map<String, String> secret = readSecret(externalParametersConfig);
            user = secret.get("user");
            password = secret.get("password");
        }
        try {
            connection = DriverManager.getConnection(connectionConfiguration.getUrl(), user, password);
            if (connectionConfiguration.getDefaultSchema() != null) {
                connection.setSchema(connectionConfiguration.getDefaultSchema());
            }
            dataSource = new DBPDataSource(connection);
        } catch (SQLException e) {
            disconnect();
            saveConnectError(e);
            throw new DBException(e.getMessage(), e);
        }
    }

    @Override
    public void disconnect() {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException e) {
            log.debug("Error closing connection", e);
        }
        connection = null;
        dataSource = null;
    }

    private static Map<String, String> readSecret(DBPDatasourceExternalParameters parameters) throws DBException {
        DBPParametersProviderRegistry registry = DBPParametersProviderRegistry.getInstance();
        DBPParametersConfiguration configuration = registry.getProviderConfiguration(parameters.getConfigurationId());
        if (configuration == null) {
            throw new DBException("Secret manager with ID '" + parameters.getConfigurationId() + "' not found");
        }
        return registry.getProviderDescriptor(configuration.getProviderId()).getInstance()
            .readSecret(configuration, parameters.getSecretName());
    }

    private void saveConnectError(SQLException error) {
        if (!(DBWorkbench.getPlatform().getApplication() instanceof QMSessionProvider sessionProvider)) {
            return;
        }
        try {
            QMPluginService.getQmService().saveDataSourceConnectError(
                sessionProvider.getQueryManagerSessionId(),
                new QMMDataSourceConnectErrorInfo(id, name, error.getMessage()));
        } catch (Exception e) {
            log.error("Error saving connect error of data source '" + name + "'", e);
        }
    }
}
