// Stand-in for the platform: what the licence server answered for a licence.
package com.dbeaver.lm.api.validation;

import com.dbeaver.lm.api.LMLicense;

public class LicenseCheckResult {
    private final LMLicense realCheckedLicense;

    public LicenseCheckResult(LMLicense realCheckedLicense) {
        this.realCheckedLicense = realCheckedLicense;
    }

    public LMLicense getRealCheckedLicense() {
        return realCheckedLicense;
    }
}
