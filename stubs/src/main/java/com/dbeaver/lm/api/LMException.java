// Stand-in for the platform: a licence manager error.
package com.dbeaver.lm.api;

public class LMException extends Exception {

    public LMException(String message) {
        super(message);
    }
}
