// Stand-in for the platform: a secret manager over a local JSON file {"<secret name>": {"user": ..., "password": ...}}.
package com.dbeaver.model.datasource.parameters.file;

import com.dbeaver.model.datasource.parameters.DBPParametersConfiguration;
import com.dbeaver.model.datasource.parameters.DBPParametersProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.jkiss.dbeaver.DBException;

public class FileParametersProvider implements DBPParametersProvider<FileParametersConfiguration> {
    public static final String ID = "file";

    @Override
    public FileParametersConfiguration createDefaultConfiguration() {
        return new FileParametersConfiguration();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<String, String> readSecret(DBPParametersConfiguration configuration, String secretName) throws DBException {
        String path = ((FileParametersConfiguration) configuration).getPath();
        try (Reader reader = Files.newBufferedReader(Path.of(path))) {
            JsonObject secrets = new Gson().fromJson(reader, JsonObject.class);
            if (secrets == null || !secrets.has(secretName)) {
                throw new DBException("Secret '" + secretName + "' not found in " + path);
            }
            return new Gson().fromJson(secrets.get(secretName), Map.class);
        } catch (IOException | RuntimeException e) {
            throw new DBException("Error reading secrets from " + path + ": " + e.getMessage(), e);
        }
    }
}
