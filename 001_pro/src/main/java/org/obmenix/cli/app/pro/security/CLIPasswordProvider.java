/*
 * Equinox secure storage password provider for command-line use. getPassword first takes the
 * master password from the DBEAVER_MASTER_PASSWORD environment variable. Only without it does it
 * prompt on standard output and read through readPassword, which uses the system console when
 * there is one and otherwise one buffered reader over standard input. isValid lets application
 * policy switch the provider off.
 */
package org.obmenix.cli.app.pro.security;

import java.io.BufferedReader;
import java.io.Console;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

import javax.crypto.spec.PBEKeySpec;

import org.eclipse.equinox.internal.security.storage.provider.IValidatingPasswordProvider;
import org.eclipse.equinox.security.storage.provider.IPreferencesContainer;
import org.eclipse.equinox.security.storage.provider.PasswordProvider;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.registry.ApplicationPolicyProvider;
import org.jkiss.utils.CommonUtils;

/**
 * Reads password from the command-line, without any modals, etc.
 */
public class CLIPasswordProvider extends PasswordProvider implements IValidatingPasswordProvider {

    private static final Log log = Log.getLog(CLIPasswordProvider.class);

    /**
     * Created on the first read without a console, then reused for every later prompt.
     */
    private BufferedReader in;

    public CLIPasswordProvider() {}

    @Override
    public boolean isValid() {
        return !ApplicationPolicyProvider.getInstance().isPolicyEnabled("policy.master.password.disable");
    }

    @Override
    public PBEKeySpec getPassword(IPreferencesContainer container, int passwordType) {
        // Check if password is set through environment variable
        String envPassword = System.getenv("DBEAVER_MASTER_PASSWORD");
        if (CommonUtils.isNotEmpty(envPassword)) {
            log.debug("Using master password from environment variable");
            return new PBEKeySpec(envPassword.toCharArray());
        }

        // passwordType is a bit mask; for example, a value with the CREATE_NEW_PASSWORD bit set
        // makes newPassword true and leads to the two-prompt branch below.
        boolean newPassword = (passwordType & CREATE_NEW_PASSWORD) != 0;

        boolean passwordChange = (passwordType & PASSWORD_CHANGE) != 0;

        char[] password;
        if (!newPassword && !passwordChange) {
            password = readPassword("Enter master password: ");
        } else {
            log.debug("Change master password");

            password = readPassword("Enter new master password: ");
            char[] confirmPassword = readPassword("Confirm new master password: ");
            // Arrays.equals is true when both reads return null, so that case does not throw and
            // ends in a null result below.
            if (!Arrays.equals(password, confirmPassword)) {
                log.error("Master password confirmation mismatch");
                throw new RuntimeException("Master password confirmation mismatch");
            }
        }
        // A null password, from end of input or a read error, yields no key spec.
        return password == null ? null : new PBEKeySpec(password);
    }

    private char[] readPassword(String message) {
        System.out.print(message);
        Console console = System.console();
        if (console != null) {
            try {
                // Console.readPassword reads without echoing the typed characters.
                return console.readPassword();
            } catch (Exception e) {
                log.error("Error reading master password from console", e);
                return null;
            }
        } else {
            try {
                // Closing this reader would also close System.in. One reader serves every prompt, since a
                // reader may take more than its line from piped input.
                if (in == null) {
                    in = new BufferedReader(new InputStreamReader(System.in));
                }
                String input = in.readLine();
                return input == null ? null : input.toCharArray();
            } catch (IOException e) {
                log.error("Error reading master password from console", e);
                return null;
            }
        }
    }
}
