/*
 * Checks licence enforcement in three ways. The real CLIApplicationPro refuses a command when
 * there is no licence. CLILicenseValidator asks the licence server only when the last check date
 * in the workspace's .metadata is before today. An expired licence fails at once.
 */
package org.obmenix.cli.app.pro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dbeaver.lm.api.LMLicense;
import com.dbeaver.lm.api.LMLicenseManager;
import com.dbeaver.lm.api.LMProduct;
import com.dbeaver.lm.api.LMValidateException;

import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.obmenix.cli.app.CLIPlatform;
import org.obmenix.cli.app.CLIWorkspace;
import org.jkiss.dbeaver.model.impl.app.BaseWorkspaceImpl;
import org.jkiss.dbeaver.runtime.DBWorkbench;

class LicenceTest {
    @TempDir
    Path data;

    @Test
    void commandWithoutLicenceIsRefused() {
        // This uses exec with the real application rather than run, so the licensed command line
        // and its check stay in place.
        DbvrRun run = DbvrRun.exec(new CLIApplicationPro(), data, "", "secret-manager", "list");
        assertEquals(1, run.exitCode());
        assertEquals("No valid product license found, please use import-license command to import a license", run.err().strip());
    }

    @Test
    void licenceServerIsAskedAtMostOnceADay() throws Exception {
        // The platform is built by hand with the workspace rooted at data, which matches the
        // .metadata folder written below.
        CLIPlatform platform = new CLIPlatform(new CLIApplicationPro());
        platform.setWorkspace(new CLIWorkspace(platform, data));
        DBWorkbench.setPlatform(platform);
        Path metadata = data.resolve(".metadata");
        CLILicenseValidator validator = new CLILicenseValidator();
        // The loop has two rounds: a check date of today, which should not contact the server,
        // then yesterday, which should.
        for (LocalDate lastCheck : List.of(LocalDate.now(), LocalDate.now().minusDays(1))) {
            Properties properties = new Properties();
            properties.setProperty("license.check.date", lastCheck.toString());
            BaseWorkspaceImpl.writeWorkspaceInfo(metadata, properties);
            DbvrRun check = DbvrRun.capture("", () -> {
                // The check may run in a background thread named "License check job". Joining
                // every thread with that name makes sure its stderr output lands inside this
                // capture before the streams are restored.
                validator.validateLicense(new LMLicenseManager(), "client", new LMProduct(), new LMLicense(null, null));
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    if (thread.getName().equals("License check job")) {
                        thread.join();
                    }
                }
                return 0;
            });
            // The refusing server writes no date and no warning; only a check before today asks it
            assertEquals(lastCheck.toString(), BaseWorkspaceImpl.readWorkspaceInfo(metadata).getProperty("license.check.date"));
            assertEquals("", check.out());
            // Worked case: for today, isBefore is false, so no warning is expected; for yesterday
            // it is true, so the warning must appear.
            assertEquals(lastCheck.isBefore(LocalDate.now()), check.err().contains("License validation failed"));
        }
        // An expired licence is checked at once, whatever the date
        LMLicense expired = new LMLicense(null, new Date(0));
        // new Date(0) is the start of the epoch, so the licence expired long ago.
        assertThrows(LMValidateException.class, () -> validator.validateLicense(new LMLicenseManager(), "client", new LMProduct(), expired));
    }
}
