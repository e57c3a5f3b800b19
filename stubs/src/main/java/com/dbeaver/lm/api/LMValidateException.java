// Stand-in for the platform: a licence that the licence server did not accept.
package com.dbeaver.lm.api;

public class LMValidateException extends LMException {
    private final LMLicenseStatus status;
    private final LMLicense license;

    public LMValidateException(String message, LMLicenseStatus status, LMLicense license) {
        super(message);
        this.status = status;
        this.license = license;
    }

    public LMLicenseStatus getStatus() {
        return status;
    }

    public LMLicense getLicense() {
        return license;
    }
}
