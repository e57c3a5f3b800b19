/*
 * Implements the "test" subcommand. It takes a cloud ID as its only positional argument, looks the
 * cloud up through CPCloudUtils and, when that cloud is a session manager, runs its connection
 * test with a logging progress monitor. The outcome is reported as a text result, and the CLI is
 * then set to shut down.
 */
package org.obmenix.cli.clouds;

import com.dbeaver.cloud.model.CPCloud;
import com.dbeaver.cloud.model.CPCloudSessionManager;
import com.dbeaver.cloud.model.CPCloudUtils;

import org.jkiss.dbeaver.model.cli.CLIAbstractSubcommand;
import org.jkiss.dbeaver.model.cli.CLIException;
import org.jkiss.dbeaver.model.cli.CLIProcessResult;
import org.jkiss.dbeaver.model.runtime.LoggingProgressMonitor;
import org.jkiss.utils.CommonUtils;

import picocli.CommandLine;

/**
 * Test cloud
 */
@CommandLine.Command(
    name = "test",
    description = "Test cloud"
)
public class TestCloudCommand extends CLIAbstractSubcommand {

    @CommandLine.Parameters(index = "0", description = "Cloud ID")
    private String cloudId;

    public TestCloudCommand() {
    }

    @Override
    public void run() throws CLIException {
        // An empty or missing ID is rejected with status 2 before any lookup, which keeps it apart
        // from status 1 for lookup or test failures.
        if (CommonUtils.isEmpty(cloudId)) {
            throw new CLIException("Cloud ID cannot be empty", (short) 2);
        }
        try {
            CPCloud<?,?> cloud = CPCloudUtils.getCloud(cloudId);
            // A cloud that cannot test is not treated as an error. It gets an explanatory result,
            // and the command still finishes normally.
            if (cloud instanceof CPCloudSessionManager<?, ?> sessionManager) {
                sessionManager.testConnection(new LoggingProgressMonitor());
                context().addResult("Ok");
            } else {
                context().addResult("Cloud '" + cloudId + "' does not support testing.");
            }

            context().setPostAction(CLIProcessResult.PostAction.SHUTDOWN);
        } catch (Exception e) {
            throw new CLIException("Error loading cloud configurations: " + e.getMessage(), e, (short) 1);
        }
    }
}
