/*
 * Runs the command-line application with licensing, query-manager sessions and a local trust store
 * layered onto the base application. main runs the application and uses its result as the process
 * exit status. The license service is created lazily, once, and the same instance is handed to the
 * command line, which checks the license before commands run. Before the workspace initializes,
 * the trust store is set up from the certificate root folder. On exit, pending query-manager
 * events are flushed and then the query-manager platform is disposed.
 */
package org.obmenix.cli.app.pro;

import com.dbeaver.ee.qm.db.impl.QMEmbeddedService;
import com.dbeaver.ee.qm.internal.QMPluginService;
import com.dbeaver.model.DBPApplicationExtended;
import com.dbeaver.model.license.DBPLicenseService;
import com.dbeaver.model.license.app.DBPApplicationLicensed;
import com.dbeaver.model.license.embedded.DriverLicenseProvider;
import com.dbeaver.model.license.embedded.LicenseServiceEmbedded;
import com.dbeaver.model.qm.QMService;
import com.dbeaver.model.security.PasswordProviderUtils;
import com.dbeaver.model.security.truststore.DBPTrustedCertsProvider;
import com.dbeaver.model.security.truststore.LocalTrustStoreController;

import java.nio.file.Path;
import java.util.List;

import org.obmenix.cli.app.CLIApplicationBase;
import org.obmenix.cli.app.CLICommandLine;
import org.obmenix.cli.app.CLIPlatform;
import org.obmenix.cli.app.CLIWorkspace;
import org.obmenix.cli.app.pro.qm.StatelessQMService;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.auth.SMCredentialsProvider;
import org.jkiss.dbeaver.model.auth.SMSession;
import org.jkiss.dbeaver.model.auth.SMSessionPrincipal;
import org.jkiss.dbeaver.model.qm.QMSessionInfo;
import org.jkiss.dbeaver.model.qm.QMSessionProvider;
import org.jkiss.dbeaver.model.qm.QMUtils;
import org.jkiss.dbeaver.model.runtime.LoggingProgressMonitor;
import org.jkiss.dbeaver.utils.RuntimeUtils;
import org.jkiss.utils.CommonUtils;

public class CLIApplicationPro extends CLIApplicationBase implements DBPApplicationLicensed, DBPTrustedCertsProvider, DBPApplicationExtended, QMSessionProvider {
    private static final Log log = Log.getLog(CLIApplicationPro.class);

    private DBPLicenseService licenseService;
    private String qmSessionId = null;

    public static void main(String[] args) {
        System.exit(new CLIApplicationPro().run(args));
    }

    public QMService getQueryManagerService() {
        // Stateless mode gets a StatelessQMService and any other mode an embedded one. A new
        // instance is built on every call; nothing is cached here.
        if (isStateless()) {
            return new StatelessQMService();
        }
        return new QMEmbeddedService();
    }

    @Override
    public QMService getQueryManagerService(SMCredentialsProvider credentialsProvider) {
        // The credentials provider is ignored, so every caller gets the same kind of service as
        // the no-argument overload.
        return getQueryManagerService();
    }

    @Override
    public synchronized String getQueryManagerSessionId() {
        // Synchronized so that concurrent first calls open only one session. Once opened, the id
        // is cached. If openSession throws, the field stays empty, the method returns null, and
        // the next call tries again.
        if (CommonUtils.isEmpty(qmSessionId)) {
            QMSessionInfo sessionInfo;
            try {
                SMSession session = QMUtils.getWorkspaceSession(new LoggingProgressMonitor());
                SMSessionPrincipal globalPrincipal = session.getSessionPrincipal();
                sessionInfo = new QMSessionInfo(
                    globalPrincipal.getUserName(),
                    globalPrincipal.getUserDomain(),
                    RuntimeUtils.getLocalHostOrLoopback().getHostAddress()
                );
            } catch (Exception e) {
                log.error("Error getting user principal for qm session");
                // Used when the workspace session or its principal cannot be read, so a session
                // can still be opened under a fixed identity with the local address.
                sessionInfo = new QMSessionInfo("dbvr", "dbvr", RuntimeUtils.getLocalHostOrLoopback().getHostAddress());
            }
            try {
                qmSessionId = QMPluginService.getQmService().openSession(sessionInfo);
            } catch (Exception e) {
                log.error("Error getting qm session id for qm session", e);
            }
        }
        return qmSessionId;
    }

    @Override
    protected void configureApplication() {
        // Constructed only for its side effects; the instance is not kept.
        new DriverLicenseProvider();
        PasswordProviderUtils.initializePasswordProviders();
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public boolean isLicenseRequired() {
        return true;
    }

    @Override
    public synchronized DBPLicenseService getLicenseService() {
        // Synchronized lazy creation keeps one license service per application, shared by the
        // command line and any other caller.
        if (licenseService == null) {
            this.licenseService = createLicenseService();
        }
        return licenseService;
    }

    protected DBPLicenseService createLicenseService() {
        // Protected so a subclass can supply a different service; this one validates through
        // CLILicenseValidator.
        return new LicenseServiceEmbedded(false, new CLILicenseValidator());
    }

    @Override
    public CLICommandLine createCommandLine() {
        return new CLICommandLinePro(getLicenseService());
    }

    @Override
    public CLIWorkspace createWorkspace(CLIPlatform cliPlatform) {
        return new CLIWorkspacePro(cliPlatform, getWorkspacePath());
    }

    @Override
    public void beforeWorkspaceInitialization() {
        try {
            // The trust store must be ready before the base workspace initialization runs. A
            // failure here is logged and startup continues without it.
            LocalTrustStoreController.INSTANCE.initializeTrustStore(this);
        } catch (Exception e) {
            log.error("Error initializing trust store", e);
        }
        super.beforeWorkspaceInitialization();
    }



    @Override
    public List<Path> getCertificatesRootFolders() {
        // A single root under the global data path, consulted by the trust store controller
        // initialized in beforeWorkspaceInitialization.
        return List.of(getGlobalDataPath().resolve("secure"));
    }

    @Override
    protected void beforeApplicationExit() {
        super.beforeApplicationExit();
        // Flushing must come before disposal so that queued events are written while the platform
        // still exists.
        QMUtils.flushPendingEvents();
        QMUtils.disposePlatform();
    }
}
