// Stand-in for the platform: licence helpers.
package com.dbeaver.lm.api;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class LMUtils {
    public static final DateFormat HR_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
}
