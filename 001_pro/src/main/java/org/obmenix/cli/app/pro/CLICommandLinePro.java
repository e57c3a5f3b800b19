/*
 * Extends the command line with a license gate and a lighter root help. During each execution, a
 * thread-local flag records whether the arguments ask only for top-level help. createCommandLine
 * reads that flag to give the secret management command a bare spec holding only its name and
 * description. Before commands run, the parsed command tree is walked. Help, version, the license
 * option or a command annotated AllowWithoutValidation lets the whole invocation skip checks.
 * Otherwise an active, unexpired license is required, and a missing, pending or expired one ends
 * in a CLIException with code 1.
 */
package org.obmenix.cli.app.pro;

import com.dbeaver.lm.api.LMException;
import com.dbeaver.lm.api.LMLicense;
import com.dbeaver.lm.api.LMUtils;
import com.dbeaver.model.license.DBPLicenseService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obmenix.cli.app.CLICommandLine;
import org.obmenix.cli.app.pro.command.secret.SecretManagementHandler;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.cli.AllowWithoutValidation;
import org.jkiss.dbeaver.model.cli.ApplicationInstanceController;
import org.jkiss.dbeaver.model.cli.CLIException;
import org.jkiss.dbeaver.model.cli.CLIProcessResult;
import org.jkiss.dbeaver.model.cli.registry.CLICommandDescriptor;

import picocli.CommandLine;
import picocli.CommandLine.Command;
import picocli.CommandLine.Model.CommandSpec;
import picocli.CommandLine.ParseResult;

public class CLICommandLinePro extends CLICommandLine {
    private static final Log log = Log.getLog(CLICommandLinePro.class);

    private final DBPLicenseService licenseService;
    /**
     * Thread-local, so executions on different threads do not see each other's root-help flag.
     */
    private final ThreadLocal<Boolean> rootHelp = new ThreadLocal<>();

    public CLICommandLinePro(
        DBPLicenseService licenseService
    ) {
        this.licenseService = licenseService;
    }

    @Override
    public CLIProcessResult executeCommandLineCommands(
        ApplicationInstanceController controller,
        boolean uiActivated,
        boolean supportNewInstance,
        String[] commandLine
    ) throws Exception {
        // The prior value is saved so that a nested call on the same thread restores the outer
        // flag instead of clearing it.
        Boolean previous = rootHelp.get();
        rootHelp.set(isRootHelp(commandLine));
        try {
            return super.executeCommandLineCommands(controller, uiActivated, supportNewInstance, commandLine);
        } finally {
            if (previous == null) {
                rootHelp.remove();
            } else {
                rootHelp.set(previous);
            }
        }
    }

    @Override
    protected CommandLine createCommandLine(CLICommandDescriptor commandDescriptor) {
        if (
            Boolean.TRUE.equals(rootHelp.get())
                && commandDescriptor.getImplClass() == SecretManagementHandler.class
        ) {
            // Root help only needs the name and description of the secret management command
            Command annotation = SecretManagementHandler.class.getAnnotation(Command.class);
            CommandSpec spec = CommandSpec.create().name(annotation.name());
            spec.usageMessage().description(annotation.description());
            return new CommandLine(spec);
        }
        return super.createCommandLine(commandDescriptor);
    }

    /**
     * Root help is: no arguments; exactly one of --help, -h or -help; or exactly two arguments
     * whose first is -eclipse.keyring. For example ["-eclipse.keyring", "x"] counts, but
     * ["-eclipse.keyring", "x", "--help"] does not.
     */
    private static boolean isRootHelp(String[] commandLine) {
        if (commandLine.length == 0) {
            return true;
        }
        if (commandLine.length == 1) {
            return "--help".equals(commandLine[0]) || "-h".equals(commandLine[0]) || "-help".equals(commandLine[0]);
        }
        return commandLine.length == 2 && "-eclipse.keyring".equals(commandLine[0]);
    }

    @Override
    protected void validateCommandLineParameters(ParseResult commandLineParseResult) throws CLIException {
        boolean executionAllowed = false;
        // Flattens the parse tree root first, so a help flag on any subcommand is seen too.
        List<ParseResult> allCommands = collectAllCommands(commandLineParseResult, new ArrayList<>());
        for (ParseResult command : allCommands) {
            CommandSpec spec = command.commandSpec();
            // One matching command anywhere in the tree exempts the whole invocation, including
            // its parent commands.
            if (command.isUsageHelpRequested() ||
                    command.isVersionHelpRequested() ||
                    (spec.userObject() != null && spec.userObject().getClass().isAnnotationPresent(AllowWithoutValidation.class)) ||
                    command.hasMatchedOption("license")
            ) {
                executionAllowed = true;
                break;
            }
        }
        if (executionAllowed) {
            // Help, version, license option or commands marked as allowed run without license validation
            return;
        }

        LMLicense license;

        try {
            // Any exception, not only license errors, becomes a CLIException carrying the original
            // message.
            license = licenseService.getActiveProductLicense(true);
        } catch (Exception e) {
            // Bad license or issues with its validation
            throw new CLIException("License validation failed: " + e.getMessage(), (short) 1);
        }

        if (license == null) {
            // No license found
            LMLicense pendingLicense = findPendingActivationLicense();
            if (pendingLicense != null) {
                throw new CLIException(
                    "Your license is not active yet. It will be activated on " +
                        LMUtils.HR_DATE_FORMAT.format(pendingLicense.getLicenseStartTime()) + ".",
                    (short) 1
                );
            } else {
                throw new CLIException(
                    "No valid product license found, please use import-license command to import a license",
                    (short) 1
                );
            }
        } else if (license.isExpired()) {
            throw new CLIException("Product license is expired", (short) 1);
        }

        super.validateCommandLineParameters(commandLineParseResult);
    }

    private LMLicense findPendingActivationLicense() {
        try {
            // Takes the first pending license in the order the service returns them. A read
            // failure is logged at debug and treated as none, which leads to the generic
            // no-license message.
            return Arrays.stream(licenseService.getAllProductLicenses())
                .filter(LMLicense::isPendingActivation)
                .findFirst()
                .orElse(null);
        } catch (LMException e) {
            log.debug("Error reading product licenses", e);
            return null;
        }
    }

    /**
     * Pre-order recursion that appends into the supplied list and returns that same list.
     */
    private List<ParseResult> collectAllCommands(
        ParseResult commandLineParseResult,
        List<ParseResult> allCommands
    ) {
        allCommands.add(commandLineParseResult);

        for (ParseResult sub : commandLineParseResult.subcommands()) {
            collectAllCommands(sub, allCommands);
        }

        return allCommands;
    }
}
