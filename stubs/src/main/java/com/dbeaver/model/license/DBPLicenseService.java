// Stand-in for the platform: the product licences of the application.
package com.dbeaver.model.license;

import com.dbeaver.lm.api.LMException;
import com.dbeaver.lm.api.LMLicense;

public interface DBPLicenseService {
    LMLicense getActiveProductLicense(boolean validate) throws LMException;

    LMLicense[] getAllProductLicenses() throws LMException;
}
