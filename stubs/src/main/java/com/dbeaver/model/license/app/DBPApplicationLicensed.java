// Stand-in for the platform: an application that needs a licence.
package com.dbeaver.model.license.app;

import com.dbeaver.model.license.DBPLicenseService;

public interface DBPApplicationLicensed {
    boolean isLicenseRequired();

    DBPLicenseService getLicenseService();
}
