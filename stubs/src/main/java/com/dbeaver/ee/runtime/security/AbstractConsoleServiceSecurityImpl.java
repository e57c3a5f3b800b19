// Stand-in for the platform: the console security service, asking passwords on the console or standard input.
package com.dbeaver.ee.runtime.security;

import java.io.BufferedReader;
import java.io.Console;
import java.io.IOException;
import java.io.InputStreamReader;

public abstract class AbstractConsoleServiceSecurityImpl {

    public String askForPassword(String title, String message, String defPassword, boolean emptyPasswordAllowed) {
        if (cantAskPassword(title)) {
            return defPassword;
        }
        System.out.print(message);
        Console console = System.console();
        String password;
        if (console != null) {
            char[] input = console.readPassword();
            password = input == null ? null : new String(input);
        } else {
            try {
                password = new BufferedReader(new InputStreamReader(System.in)).readLine();
            } catch (IOException e) {
                password = null;
            }
        }
        if (password == null || (password.isEmpty() && !emptyPasswordAllowed)) {
            return defPassword;
        }
        return password;
    }

    protected abstract boolean cantAskPassword(String title);
}
