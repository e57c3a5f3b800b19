// Stand-in for the platform: the licence manager that a validator is handed.
package com.dbeaver.lm.api;

public class LMLicenseManager {
}
