// Stand-in for the platform: project password keys and the cipher of the encrypted files.
//   Key: PBKDF2WithHmacSHA256 of the password, salt = UTF-8 of the project name (or the keyring's own salt),
//   10000 iterations, 128 bits, for AES.
//   Cipher: AES/CBC/PKCS5Padding; the data is a random 16-byte IV followed by the cipher text.
package com.dbeaver.model.security;

import com.dbeaver.ee.runtime.security.AbstractConsoleServiceSecurityImpl;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ServiceLoader;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.jkiss.dbeaver.model.app.DBPProject;

public class AdvancedSecurityUtils {

    /**
     * Asks the registered console security service for the project password; null when none is given.
     */
    public static SecretKey acquireSecretKey(DBPProject project) {
        String password = ServiceLoader.load(AbstractConsoleServiceSecurityImpl.class).findFirst()
            .map(service -> service.askForPassword(
                "Project password", "Enter password of project '" + project.getName() + "': ", null, false))
            .orElse(null);
        return password == null ? null : deriveKey(password.toCharArray(), project.getName().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A key is valid when it opens the project's saved credentials, or when there are none.
     */
    public static boolean isValidSecretKey(DBPProject project, SecretKey secretKey) {
        Path file = project.getAbsolutePath().resolve("credentials.enc");
        try {
            return !Files.exists(file) || new Gson().fromJson(
                new String(decrypt(secretKey, Files.readAllBytes(file)), StandardCharsets.UTF_8), JsonObject.class) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static SecretKey deriveKey(char[] password, byte[] salt) {
        try {
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(new PBEKeySpec(password, salt, 10000, 128)).getEncoded();
            return new SecretKeySpec(key, "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] encrypt(SecretKey key, byte[] data) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data);
        return ByteBuffer.allocate(16 + encrypted.length).put(iv).put(encrypted).array();
    }

    public static byte[] decrypt(SecretKey key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, 16));
        return cipher.doFinal(data, 16, data.length - 16);
    }
}
