// Stand-in for the platform's secure storage: the keyring file (-eclipse.keyring, default <data>/keyring).
//   File: a random 16-byte salt, then AdvancedSecurityUtils.encrypt of a JSON object of string values, with the key
//   AdvancedSecurityUtils.deriveKey(master password, salt). The master password comes from the first valid
//   password provider; a new keyring asks it with CREATE_NEW_PASSWORD and is written empty.
package com.dbeaver.model.security;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.crypto.spec.PBEKeySpec;

import org.eclipse.equinox.security.storage.provider.PasswordProvider;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.runtime.DBWorkbench;

public class SecureStorage {
    private static final SecureStorage INSTANCE = new SecureStorage();

    public static SecureStorage getInstance() {
        return INSTANCE;
    }

    public String get(String key) throws DBException {
        JsonObject values = open();
        return values.has(key) ? values.get(key).getAsString() : null;
    }

    private static JsonObject open() throws DBException {
        String keyring = System.getProperty("eclipse.keyring");
        Path file = keyring != null ? Path.of(keyring) : DBWorkbench.getPlatform().getApplication().getGlobalDataPath().resolve("keyring");
        PasswordProvider provider = PasswordProviderUtils.getPasswordProvider();
        if (provider == null) {
            throw new DBException("No master password provider is available for the secure storage");
        }
        boolean create = !Files.exists(file);
        PBEKeySpec password = provider.getPassword(null, create ? PasswordProvider.CREATE_NEW_PASSWORD : 0);
        if (password == null) {
            throw new DBException("No master password given");
        }
        try {
            if (create) {
                byte[] salt = new byte[16];
                new SecureRandom().nextBytes(salt);
                Files.createDirectories(file.toAbsolutePath().getParent());
                Files.write(file, salt);
                Files.write(file, AdvancedSecurityUtils.encrypt(AdvancedSecurityUtils.deriveKey(password.getPassword(), salt), "{}".getBytes()), StandardOpenOption.APPEND);
                return new JsonObject();
            }
            byte[] content = Files.readAllBytes(file);
            SecretKey key = AdvancedSecurityUtils.deriveKey(password.getPassword(), Arrays.copyOf(content, 16));
            return new Gson().fromJson(new String(AdvancedSecurityUtils.decrypt(key, Arrays.copyOfRange(content, 16, content.length)), StandardCharsets.UTF_8), JsonObject.class);
        } catch (GeneralSecurityException e) {
            throw new DBException("Wrong master password for " + file, e);
        } catch (Exception e) {
            throw new DBException("Error opening secure storage " + file + ": " + e.getMessage(), e);
        }
    }
}
