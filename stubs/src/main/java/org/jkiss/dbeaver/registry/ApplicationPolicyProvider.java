// Stand-in for the platform: application policies, each read as a system property of its name.
package org.jkiss.dbeaver.registry;

import org.jkiss.utils.CommonUtils;

public class ApplicationPolicyProvider {
    private static final ApplicationPolicyProvider INSTANCE = new ApplicationPolicyProvider();

    public static ApplicationPolicyProvider getInstance() {
        return INSTANCE;
    }

    public boolean isPolicyEnabled(String policy) {
        return CommonUtils.toBoolean(System.getProperty(policy));
    }
}
