/*
 * Project type whose local secret key comes either from a project password or from the parent's
 * default key, chosen by the useProjectPassword project property, which defaults to false. With a
 * project password, secret storage is off and the key is acquired once and then cached for the
 * lifetime of this object. Setting a password here always throws UnsupportedOperationException.
 * Encryption status is read from the secureProject property.
 */
package org.obmenix.cli.app.pro;

import com.dbeaver.ee.runtime.core.DBeaverEnterprisePreferences;
import com.dbeaver.model.DBPProjectAdvanced;
import com.dbeaver.model.project.LocalProjectImplPro;
import com.dbeaver.model.security.AdvancedSecurityUtils;

import java.nio.file.Path;

import javax.crypto.SecretKey;

import org.jkiss.dbeaver.model.app.DBPWorkspace;
import org.jkiss.dbeaver.model.auth.SMSessionContext;
import org.jkiss.utils.CommonUtils;

public class CLILocalProjectImplPro extends LocalProjectImplPro implements DBPProjectAdvanced {

    private SecretKey projectPassword;
    public CLILocalProjectImplPro(DBPWorkspace workspace, SMSessionContext sessionContext, Path projectPath) {
        super(workspace, sessionContext, projectPath);
    }

    @Override
    public boolean isUseSecretStorage() {
        // Secret storage is used only when no project password applies and the secure-preferences
        // setting is on.
        return !isProjectPasswordUsed() && DBeaverEnterprisePreferences.useSecurePreferences();
    }

    @Override
    protected SecretKey getLocalSecretKey() {
        if (isProjectPasswordUsed()) {
            if (projectPassword == null) {
                // Acquired on first use only. If the property later becomes false, the parent key
                // is returned, but the cached key remains in the field.
                projectPassword = AdvancedSecurityUtils.acquireSecretKey(this);
            }
            return projectPassword;
        } else {
            return super.getLocalSecretKey();
        }
    }

    @Override
    public boolean isValidSecretKey(SecretKey secretKey) {
        return AdvancedSecurityUtils.isValidSecretKey(this, secretKey);
    }

    @Override
    public boolean isProjectPasswordUsed() {
        return CommonUtils.getBoolean(getProjectProperty("useProjectPassword"), false);
    }

    @Override
    public void setProjectPassword(String password) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public boolean isEncryptedProject() {
        return CommonUtils.toBoolean(getProjectProperty("secureProject"));
    }

}
