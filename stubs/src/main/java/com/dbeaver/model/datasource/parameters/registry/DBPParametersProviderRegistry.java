// Stand-in for the platform: the secret manager registry. It has one provider, the local file one, and keeps the
// configurations in <workspace>/.metadata/secret-managers.json as {"<provider id>": [<configuration>, ...]}.
package com.dbeaver.model.datasource.parameters.registry;

import com.dbeaver.model.datasource.parameters.DBPParametersConfiguration;
import com.dbeaver.model.datasource.parameters.file.FileParametersProvider;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.jkiss.dbeaver.model.impl.app.BaseWorkspaceImpl;
import org.jkiss.dbeaver.runtime.DBWorkbench;

public class DBPParametersProviderRegistry {
    private static final DBPParametersProviderRegistry INSTANCE = new DBPParametersProviderRegistry();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final List<DBPParametersProviderDescriptor> descriptors = List.of(
        new DBPParametersProviderDescriptor(FileParametersProvider.ID, "file", "Local file", new FileParametersProvider())
    );

    public static DBPParametersProviderRegistry getInstance() {
        return INSTANCE;
    }

    public List<DBPParametersProviderDescriptor> getAllDescriptors() {
        return descriptors;
    }

    public DBPParametersProviderDescriptor getProviderDescriptor(String providerId) {
        return descriptors.stream().filter(d -> d.getId().equals(providerId)).findFirst().orElse(null);
    }

    public List<DBPParametersConfiguration> getAllConfigurations(boolean reload) {
        return loadConfigurations();
    }

    public DBPParametersConfiguration getProviderConfiguration(String configurationId) {
        return getProviderConfiguration(configurationId, DBPParametersConfiguration.class, false);
    }

    public <T extends DBPParametersConfiguration> T getProviderConfiguration(String configurationId, Class<T> type, boolean reload) {
        return loadConfigurations().stream()
            .filter(c -> c.getConfigurationId().equals(configurationId) && type.isInstance(c))
            .map(type::cast)
            .findFirst().orElse(null);
    }

    public void addOrUpdateConfiguration(DBPParametersConfiguration configuration) {
        List<DBPParametersConfiguration> configurations = loadConfigurations();
        configurations.replaceAll(c -> c.getConfigurationId().equals(configuration.getConfigurationId()) ? configuration : c);
        if (!configurations.contains(configuration)) {
            configurations.add(configuration);
        }
        saveConfigurations(configurations);
    }

    public void deleteConfiguration(String configurationId) {
        List<DBPParametersConfiguration> configurations = loadConfigurations();
        configurations.removeIf(c -> c.getConfigurationId().equals(configurationId));
        saveConfigurations(configurations);
    }

    private static Path getConfigFile() {
        return BaseWorkspaceImpl.getWorkspaceConfigFolder(DBWorkbench.getPlatform().getWorkspace()).resolve("secret-managers.json");
    }

    private List<DBPParametersConfiguration> loadConfigurations() {
        List<DBPParametersConfiguration> configurations = new ArrayList<>();
        Path file = getConfigFile();
        if (!Files.exists(file)) {
            return configurations;
        }
        try {
            JsonObject root = GSON.fromJson(Files.readString(file), JsonObject.class);
            for (DBPParametersProviderDescriptor descriptor : descriptors) {
                Class<?> type = descriptor.getInstance().createDefaultConfiguration().getClass();
                if (root != null && root.has(descriptor.getId())) {
                    for (JsonElement element : root.getAsJsonArray(descriptor.getId())) {
                        configurations.add((DBPParametersConfiguration) GSON.fromJson(element, type));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return configurations;
    }

    private void saveConfigurations(List<DBPParametersConfiguration> configurations) {
        JsonObject root = new JsonObject();
        for (DBPParametersConfiguration configuration : configurations) {
            if (!root.has(configuration.getProviderId())) {
                root.add(configuration.getProviderId(), new JsonArray());
            }
            root.getAsJsonArray(configuration.getProviderId()).add(GSON.toJsonTree(configuration));
        }
        try {
            Files.createDirectories(getConfigFile().getParent());
            Files.writeString(getConfigFile(), GSON.toJson(root));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
