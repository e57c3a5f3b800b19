// Stand-in for the platform: enterprise preferences, read from the workspace's workspace.properties.
package com.dbeaver.ee.runtime.core;

import org.jkiss.dbeaver.model.impl.app.BaseWorkspaceImpl;
import org.jkiss.dbeaver.runtime.DBWorkbench;
import org.jkiss.utils.CommonUtils;

public class DBeaverEnterprisePreferences {

    public static boolean useSecurePreferences() {
        return CommonUtils.toBoolean(BaseWorkspaceImpl.readWorkspaceInfo(
            BaseWorkspaceImpl.getWorkspaceConfigFolder(DBWorkbench.getPlatform().getWorkspace())).getProperty("secure.preferences"));
    }
}
