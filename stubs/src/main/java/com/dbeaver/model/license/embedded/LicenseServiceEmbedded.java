// Stand-in for the platform: the embedded licence store. It holds no licence, as this program has no import command.
package com.dbeaver.model.license.embedded;

import com.dbeaver.lm.api.LMLicense;
import com.dbeaver.lm.api.LMLicenseValidator;
import com.dbeaver.model.license.DBPLicenseService;

public class LicenseServiceEmbedded implements DBPLicenseService {

    public LicenseServiceEmbedded(boolean trial, LMLicenseValidator validator) {
    }

    @Override
    public LMLicense getActiveProductLicense(boolean validate) {
        return null;
    }

    @Override
    public LMLicense[] getAllProductLicenses() {
        return new LMLicense[0];
    }
}
