// Stand-in for the platform: the array helper that dbvr calls.
package org.jkiss.utils;

public class ArrayUtils {

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
