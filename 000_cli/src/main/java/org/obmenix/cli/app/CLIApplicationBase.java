/*
 * Runs the program once. run builds a CLIPlatform and registers it with DBWorkbench. It then gives
 * the platform a workspace under the data path and loads its projects, so commands can reach both
 * through the platform. Each result goes to stdout on its own line, and each error message goes to
 * stderr. The hooks are empty here so that subclasses can act at fixed points: before the platform
 * exists, before the workspace is built, and in the finally block after success or failure.
 */
package org.obmenix.cli.app;

import java.nio.file.Path;

import org.jkiss.dbeaver.model.app.DBPApplication;
import org.jkiss.dbeaver.model.cli.CLIException;
import org.jkiss.dbeaver.model.cli.CLIProcessResult;
import org.jkiss.dbeaver.runtime.DBWorkbench;
import org.jkiss.utils.CommonUtils;

/**
 * Base of the command-line application: sets up the platform and its workspace, runs one command line and prints
 * its results.
 */
public abstract class CLIApplicationBase implements DBPApplication {

    /**
     * Returns the process exit code: 0, a CLIException's own code, or 1 for any other failure.
     */
    public int run(String[] args) {
        configureApplication();
        CLIPlatform platform = new CLIPlatform(this);
        // The platform is set outside the try, so an exception from configureApplication or from
        // here leaves run with no exit code and skips the finally hooks.
        DBWorkbench.setPlatform(platform);
        try {
            beforeWorkspaceInitialization();
            CLIWorkspace workspace = createWorkspace(platform);
            // The workspace is attached before projects load and before any command runs, because
            // commands find it through DBWorkbench.getPlatform().getWorkspace().
            platform.setWorkspace(workspace);
            workspace.loadProjects();
            CLIProcessResult result = createCommandLine().executeCommandLineCommands(null, false, false, args);
            result.getResults().forEach(System.out::println);
            return 0;
        } catch (CLIException e) {
            System.err.println(e.getMessage());
            // Parse errors reach here with code 2 from CLICommandLine. Failed lookups in
            // CLIConnectionUtils also give 2, and connection failures give 1.
            return e.getExitCode();
        } catch (Exception e) {
            // An exception with no message, such as a bare NullPointerException, prints its class
            // name through toString instead of the word null.
            System.err.println(e.getMessage() != null ? e.getMessage() : e.toString());
            return 1;
        } finally {
            beforeApplicationExit();
            stop();
        }
    }

    protected void configureApplication() {
    }

    public void beforeWorkspaceInitialization() {
    }

    protected void beforeApplicationExit() {
    }

    public void stop() {
    }

    public CLICommandLine createCommandLine() {
        return new CLICommandLine();
    }

    public CLIWorkspace createWorkspace(CLIPlatform cliPlatform) {
        return new CLIWorkspace(cliPlatform, getWorkspacePath());
    }

    /**
     * The dbvr.data system property, by default ~/.dbvr.
     */
    @Override
    public Path getGlobalDataPath() {
        return Path.of(System.getProperty("dbvr.data", Path.of(System.getProperty("user.home"), ".dbvr").toString()));
    }

    public Path getWorkspacePath() {
        // With dbvr.data set to /tmp/d this gives /tmp/d/workspace. The tests rely on this when
        // they point dbvr.data at a temporary folder.
        return getGlobalDataPath().resolve("workspace");
    }

    public boolean isStateless() {
        // The property is read on every call, so changing it while the program runs changes the
        // result.
        return CommonUtils.toBoolean(System.getProperty("dbvr.stateless"));
    }
}
