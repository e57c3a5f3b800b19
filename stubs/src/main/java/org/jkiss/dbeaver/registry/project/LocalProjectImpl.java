// Stand-in for the platform: a project folder of the workspace, with its saved data sources and credentials.
//   project.properties: Java properties (useProjectPassword, secureProject).
//   data-sources.json: [{"id": ..., "name": ..., "url": ..., "user": ..., "aiScope": ...}], encrypted as below when
//     isEncryptedProject().
//   credentials.enc: {"<data source id>": {"user": ..., "password": ...}}, encrypted as below; when
//     isUseSecretStorage() the same JSON is the secure storage value "projects/<project id>/credentials" instead.
//   Encrypted files are AdvancedSecurityUtils.encrypt with getLocalSecretKey(): the platform's own local key is
//   AES-128, the first 16 bytes of the SHA-256 of the UTF-8 text "dbvr local secret key".
package org.jkiss.dbeaver.registry.project;

import com.dbeaver.model.datasource.DataSourceDescriptorPro;
import com.dbeaver.model.security.AdvancedSecurityUtils;
import com.dbeaver.model.security.SecureStorage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.app.DBPProject;
import org.jkiss.dbeaver.model.app.DBPWorkspace;
import org.jkiss.dbeaver.model.auth.SMSessionContext;

public class LocalProjectImpl implements DBPProject {
    private static final Gson GSON = new Gson();

    private final DBPWorkspace workspace;
    private final Path projectPath;
    private Properties properties;
    private List<DBPDataSourceContainer> dataSources;

    public LocalProjectImpl(DBPWorkspace workspace, SMSessionContext sessionContext, Path projectPath) {
        this.workspace = workspace;
        this.projectPath = projectPath;
    }

    @Override
    public String getId() {
        return getName();
    }

    @Override
    public String getName() {
        return projectPath.getFileName().toString();
    }

    @Override
    public Path getAbsolutePath() {
        return projectPath;
    }

    @Override
    public DBPWorkspace getWorkspace() {
        return workspace;
    }

    public String getProjectProperty(String name) {
        if (properties == null) {
            properties = new Properties();
            Path file = projectPath.resolve("project.properties");
            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    properties.load(reader);
                } catch (IOException e) {
                    throw new IllegalStateException("Error reading " + file, e);
                }
            }
        }
        return properties.getProperty(name);
    }

    protected SecretKey getLocalSecretKey() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest("dbvr local secret key".getBytes(StandardCharsets.UTF_8));
            return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isValidSecretKey(SecretKey secretKey) {
        return true;
    }

    public boolean isUseSecretStorage() {
        return false;
    }

    public boolean isEncryptedProject() {
        return false;
    }

    @Override
    public DBPDataSourceContainer createDataSource(String name) {
        return new DataSourceDescriptorPro(this, UUID.randomUUID().toString(), name);
    }

    @Override
    public List<DBPDataSourceContainer> getDataSources() throws DBException {
        if (dataSources == null) {
            dataSources = loadDataSources();
        }
        return dataSources;
    }

    private List<DBPDataSourceContainer> loadDataSources() throws DBException {
        List<DBPDataSourceContainer> result = new ArrayList<>();
        Path file = projectPath.resolve("data-sources.json");
        if (!Files.exists(file)) {
            return result;
        }
        SecretKey key = null;
        if (isEncryptedProject() || !isUseSecretStorage()) {
            key = getLocalSecretKey();
            if (key == null || !isValidSecretKey(key)) {
                throw new DBException("Wrong password for project '" + getName() + "'");
            }
        }
        JsonObject credentials = readCredentials(key);
        for (JsonObject saved : GSON.fromJson(readFile(file, isEncryptedProject() ? key : null), JsonObject[].class)) {
            String id = saved.get("id").getAsString();
            DataSourceDescriptorPro dataSource = new DataSourceDescriptorPro(this, id, getString(saved, "name"));
            dataSource.getConnectionConfiguration().setUrl(getString(saved, "url"));
            dataSource.getConnectionConfiguration().setUserName(getString(saved, "user"));
            dataSource.setAiScope(getString(saved, "aiScope"));
            if (credentials != null && credentials.has(id)) {
                JsonObject credential = credentials.getAsJsonObject(id);
                if (credential.has("user")) {
                    dataSource.getConnectionConfiguration().setUserName(getString(credential, "user"));
                }
                dataSource.getConnectionConfiguration().setUserPassword(getString(credential, "password"));
            }
            result.add(dataSource);
        }
        return result;
    }

    private JsonObject readCredentials(SecretKey key) throws DBException {
        if (isUseSecretStorage()) {
            String value = SecureStorage.getInstance().get("projects/" + getId() + "/credentials");
            return value == null ? null : GSON.fromJson(value, JsonObject.class);
        }
        Path file = projectPath.resolve("credentials.enc");
        return Files.exists(file) ? GSON.fromJson(readFile(file, key), JsonObject.class) : null;
    }

    private static String readFile(Path file, SecretKey key) throws DBException {
        try {
            byte[] data = Files.readAllBytes(file);
            return new String(key == null ? data : AdvancedSecurityUtils.decrypt(key, data), StandardCharsets.UTF_8);
        } catch (IOException | GeneralSecurityException e) {
            throw new DBException("Error reading " + file + ": " + e.getMessage(), e);
        }
    }

    private static String getString(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }
}
