// Stand-in for the platform: the licence server's verdicts.
package com.dbeaver.lm.api;

public enum LMLicenseStatus {
    VALID,
    INVALID,
    EXPIRED
}
