// Stand-in for the platform: a project that may have a password of its own.
package com.dbeaver.model;

import javax.crypto.SecretKey;

import org.jkiss.dbeaver.model.app.DBPProject;

public interface DBPProjectAdvanced extends DBPProject {
    boolean isValidSecretKey(SecretKey secretKey);

    boolean isProjectPasswordUsed();

    void setProjectPassword(String password);

    boolean isEncryptedProject();
}
