// Stand-in for the platform: a product licence and its dates.
package com.dbeaver.lm.api;

import java.util.Date;

public class LMLicense {
    private final Date licenseStartTime;
    private final Date licenseEndTime;

    public LMLicense(Date licenseStartTime, Date licenseEndTime) {
        this.licenseStartTime = licenseStartTime;
        this.licenseEndTime = licenseEndTime;
    }

    public Date getLicenseStartTime() {
        return licenseStartTime;
    }

    public Date getCalculatedLicenseEndTime() {
        return licenseEndTime;
    }

    public boolean isExpired() {
        return licenseEndTime != null && licenseEndTime.before(new Date());
    }

    public boolean isPendingActivation() {
        return licenseStartTime != null && licenseStartTime.after(new Date());
    }
}
