/*
 * Validates a product license at most once per calendar day by storing the last check date in the
 * workspace metadata properties under license.check.date. An expired license is validated
 * synchronously through the parent validator, so renewal failures reach the caller as
 * LMValidateException. Otherwise, if the stored date is earlier than today or absent, validation
 * runs in a background job scheduled without delay. That job records today's date and prints a
 * console warning when the checked license turns out expired or not yet active.
 */
package org.obmenix.cli.app.pro;

import com.dbeaver.lm.api.LMLicense;
import com.dbeaver.lm.api.LMLicenseManager;
import com.dbeaver.lm.api.LMLicenseStatus;
import com.dbeaver.lm.api.LMLicenseValidator;
import com.dbeaver.lm.api.LMProduct;
import com.dbeaver.lm.api.LMUtils;
import com.dbeaver.lm.api.LMValidateException;
import com.dbeaver.lm.api.validation.LicenseCheckResult;
import com.dbeaver.model.license.validate.PublicLicenseValidator;

import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Properties;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.app.DBPWorkspace;
import org.jkiss.dbeaver.model.impl.app.BaseWorkspaceImpl;
import org.jkiss.dbeaver.model.runtime.AbstractJob;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.runtime.DBWorkbench;
import org.jkiss.utils.CommonUtils;

public class CLILicenseValidator extends PublicLicenseValidator implements LMLicenseValidator {
    private static final Log log = Log.getLog(CLILicenseValidator.class);

    private static final String LICENSE_CHECK_DATE_PROPERTY = "license.check.date";

    @Override
    public void validateLicense(
        LMLicenseManager licenseManager,
        String clientId,
        LMProduct product,
        LMLicense license
    ) throws LMValidateException {
        DBPWorkspace workspace = DBWorkbench.getPlatform().getWorkspace();
        Path metadataFolder = BaseWorkspaceImpl.getWorkspaceConfigFolder(workspace);

        if (license.isExpired()) {
            // Try to renew license immediately if it is expired
            super.validateLicense(licenseManager, clientId, product, license);
            updateWorkspaceMeta(metadataFolder, LocalDate.now());
        }

        Properties properties = BaseWorkspaceImpl.readWorkspaceInfo(metadataFolder);
        String latestCheckString = properties.getProperty(LICENSE_CHECK_DATE_PROPERTY);
        LocalDate today = LocalDate.now();
        LocalDate latestCheckDate = null;

        if (CommonUtils.isNotEmpty(latestCheckString)) {
            // The value is parsed in the ISO form that LocalDate.toString writes; a malformed
            // value throws DateTimeParseException out of this method.
            latestCheckDate = LocalDate.parse(latestCheckString);
        }
        // A stored date equal to today, or later than today, skips the check; only an earlier or
        // missing date leads to a new one.
        if (latestCheckDate != null && (!today.isAfter(latestCheckDate))) {
            // The license was already checked today,
            // so there is no need to check it again
            return;
        }

        // Perform the license check and further renewal in a dedicated job
        new AbstractJob("License check job") {
            @Override
            protected IStatus run(DBRProgressMonitor monitor) {
                try {
                    CLILicenseValidator.super.validateLicense(licenseManager, clientId, product, license);

                    // Updating information about latest license check in workspace metadata
                    updateWorkspaceMeta(metadataFolder, today);

                    LicenseCheckResult checkResult = getLicenseValidationStatus(license);
                    // The result or its checked license may be absent, in which case no warning is
                    // printed.
                    LMLicense lmLicense = checkResult == null ? null : checkResult.getRealCheckedLicense();
                    if (lmLicense != null && (lmLicense.isExpired() || lmLicense.isPendingActivation())) {
                        printLicenseWarning(lmLicense);
                    }
                } catch (LMValidateException e) {
                    // For an expired license the user is warned and today is recorded, so there is
                    // no recheck the same day. Any other failure is only logged and no date is
                    // stored, so the next launch tries again.
                    if (e.getStatus() == LMLicenseStatus.EXPIRED) {
                        printLicenseWarning(e.getLicense());
                        updateWorkspaceMeta(metadataFolder, today);
                    } else {
                        log.error("License validation failed", e);
                    }
                }
                // The job always reports OK, so validation problems surface only through the log
                // and console.
                return Status.OK_STATUS;
            }
        }.schedule(0);
    }

    private static void printLicenseWarning(LMLicense license) {
        // A pending-activation license gets the start-date message even if it also reports
        // expired.
        if (license.isPendingActivation()) {
            System.out.println(
                "Your license is not active yet. It will be activated on " +
                    LMUtils.HR_DATE_FORMAT.format(license.getLicenseStartTime()) + "."
            );
        } else {
            System.out.println(
                "Your license has expired on " + license.getCalculatedLicenseEndTime() +
                    ". Please renew your license, otherwise the next launch will not be possible."
            );
        }
    }

    private static void updateWorkspaceMeta(Path metadataFolder, LocalDate today) {
        // The file is reread just before writing so that other properties in it are kept and only
        // the check date changes.
        Properties actualProperties = BaseWorkspaceImpl.readWorkspaceInfo(metadataFolder);
        actualProperties.setProperty(LICENSE_CHECK_DATE_PROPERTY, today.toString());
        BaseWorkspaceImpl.writeWorkspaceInfo(metadataFolder, actualProperties);
    }
}
