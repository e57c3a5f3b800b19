// Stand-in for the platform: runtime helpers.
package org.jkiss.dbeaver.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class RuntimeUtils {

    public static InetAddress getLocalHostOrLoopback() {
        try {
            return InetAddress.getLocalHost();
        } catch (UnknownHostException e) {
            return InetAddress.getLoopbackAddress();
        }
    }
}
