// Stand-in for the platform: the licence server. None can be reached here, so it refuses every licence.
package com.dbeaver.model.license.validate;

import com.dbeaver.lm.api.LMLicense;
import com.dbeaver.lm.api.LMLicenseManager;
import com.dbeaver.lm.api.LMLicenseStatus;
import com.dbeaver.lm.api.LMLicenseValidator;
import com.dbeaver.lm.api.LMProduct;
import com.dbeaver.lm.api.LMValidateException;
import com.dbeaver.lm.api.validation.LicenseCheckResult;

public class PublicLicenseValidator implements LMLicenseValidator {

    @Override
    public void validateLicense(LMLicenseManager licenseManager, String clientId, LMProduct product, LMLicense license)
        throws LMValidateException {
        throw new LMValidateException("The licence server refused the licence", LMLicenseStatus.INVALID, license);
    }

    /**
     * No licence was ever checked, so there is no result.
     */
    protected LicenseCheckResult getLicenseValidationStatus(LMLicense license) {
        return null;
    }
}
