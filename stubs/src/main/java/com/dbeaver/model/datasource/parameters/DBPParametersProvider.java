// Stand-in for the platform: a kind of secret manager.
package com.dbeaver.model.datasource.parameters;

import java.util.Map;

import org.jkiss.dbeaver.DBException;

public interface DBPParametersProvider<T extends DBPParametersConfiguration> {
    T createDefaultConfiguration();

    /**
     * The values of one secret, such as "user" and "password".
     */
    Map<String, String> readSecret(DBPParametersConfiguration configuration, String secretName) throws DBException;
}
