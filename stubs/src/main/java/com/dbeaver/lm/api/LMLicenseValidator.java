// Stand-in for the platform: checks a licence with the licence server.
package com.dbeaver.lm.api;

public interface LMLicenseValidator {
    void validateLicense(LMLicenseManager licenseManager, String clientId, LMProduct product, LMLicense license)
        throws LMValidateException;
}
