// Stand-in for the platform: a project folder, with project.properties, its saved data sources and credentials.
//   data-sources.json: [{"id", "name", "url", "user", "aiScope"}], encrypted as below when isEncryptedProject().
//   credentials.enc: {"<data source id>": {"user", "password"}}, encrypted as below; when isUseSecretStorage(), the
//     secure storage value "projects/<project id>/credentials" instead.
//   Encrypted: AdvancedSecurityUtils.encrypt with getLocalSecretKey(); the platform's own local key is the first 16
//   bytes of the SHA-256 of the UTF-8 text "dbvr local secret key", for AES.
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

    /**
     * The session context is dropped in this stub, while the platform's project keeps it as its
     * authentication context.
     */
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

    /**
     * This is always false in this stub, while the platform decides it from the project's and
     * workspace's settings.
     */
    public boolean isUseSecretStorage() {
        return false;
    }

    /**
     * This is always false in this stub, while the platform decides it from the project's
     * settings.
     */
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

    private record Saved(String id, String name, String url, String user, String password, String aiScope) {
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
        Path credentialsFile = projectPath.resolve("credentials.enc");
        String credentialsText = isUseSecretStorage() ? SecureStorage.getInstance().get("projects/" + getId() + "/credentials")
            : Files.exists(credentialsFile) ? readFile(credentialsFile, key) : null;
        JsonObject credentials = credentialsText == null ? new JsonObject() : GSON.fromJson(credentialsText, JsonObject.class);
        for (Saved saved : GSON.fromJson(readFile(file, isEncryptedProject() ? key : null), Saved[].class)) {
            DataSourceDescriptorPro dataSource = new DataSourceDescriptorPro(this, saved.id(), saved.name());
            Saved credential = credentials.has(saved.id()) ? GSON.fromJson(credentials.get(saved.id()), Saved.class) : saved;
            dataSource.getConnectionConfiguration().setUrl(saved.url());
            dataSource.getConnectionConfiguration().setUserName(credential.user() != null ? credential.user() : saved.user());
            dataSource.getConnectionConfiguration().setUserPassword(credential.password());
            dataSource.setAiScope(saved.aiScope());
            result.add(dataSource);
        }
        return result;
    }

    private static String readFile(Path file, SecretKey key) throws DBException {
        try {
            byte[] data = Files.readAllBytes(file);
            return new String(key == null ? data : AdvancedSecurityUtils.decrypt(key, data), StandardCharsets.UTF_8);
        } catch (IOException | GeneralSecurityException e) {
            throw new DBException("Error reading " + file + ": " + e.getMessage(), e);
        }
    }
}
