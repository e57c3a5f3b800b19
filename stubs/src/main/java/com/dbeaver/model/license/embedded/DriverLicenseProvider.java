// Stand-in for the platform: licences of commercial database drivers; none are used here.
package com.dbeaver.model.license.embedded;

public class DriverLicenseProvider {
}
