package org.obmenix.cli.app;

import org.jkiss.dbeaver.model.cli.ApplicationInstanceController;
import org.jkiss.dbeaver.model.cli.CLIAbstractSubcommand;
import org.jkiss.dbeaver.model.cli.CLIContext;
import org.jkiss.dbeaver.model.cli.CLIException;
import org.jkiss.dbeaver.model.cli.CLIProcessResult;
import org.jkiss.dbeaver.model.cli.registry.CLICommandDescriptor;
import org.jkiss.dbeaver.model.cli.registry.CLICommandRegistry;

import picocli.CommandLine;
import picocli.CommandLine.ParseResult;

/**
 * Builds the command tree from the registered commands, parses one command line and runs the command it names.
 */
public class CLICommandLine {

    @CommandLine.Command(name = "dbvr", description = "Command-line database tool")
    static class RootCommand {
        @CommandLine.Option(names = {"-h", "--help", "-help"}, usageHelp = true, description = "Show this help message and exit.")
        private boolean help;

        @CommandLine.Option(names = "-eclipse.keyring", arity = "1", paramLabel = "<file>", description = "Secure storage file")
        private void setKeyring(String file) {
            System.setProperty("eclipse.keyring", file);
        }
    }

    /**
     * A command line that names no command prints the root usage; otherwise the parameters are validated, then the
     * help of the command that asks for it is printed, or the last command runs.
     */
    public CLIProcessResult executeCommandLineCommands(
        ApplicationInstanceController controller,
        boolean uiActivated,
        boolean supportNewInstance,
        String[] commandLine
    ) throws Exception {
        CommandLine root = new CommandLine(new RootCommand());
        for (CLICommandDescriptor descriptor : CLICommandRegistry.getInstance().getCommands()) {
            root.addSubcommand(createCommandLine(descriptor));
        }
        ParseResult parseResult;
        try {
            parseResult = root.parseArgs(commandLine);
        } catch (CommandLine.ParameterException e) {
            throw new CLIException(e.getMessage(), (short) 2);
        }
        try (CLIContext context = new CLIContext()) {
            if (!parseResult.hasSubcommand()) {
                context.addResult(root.getUsageMessage().stripTrailing());
            } else {
                validateCommandLineParameters(parseResult);
                runCommand(parseResult, context);
            }
            return new CLIProcessResult(context.getPostAction(), context.getResults());
        }
    }

    private static void runCommand(ParseResult parseResult, CLIContext context) throws CLIException {
        ParseResult command = parseResult;
        while (true) {
            if (command.isUsageHelpRequested()) {
                context.addResult(command.commandSpec().commandLine().getUsageMessage().stripTrailing());
                return;
            }
            if (!command.hasSubcommand()) {
                break;
            }
            command = command.subcommand();
        }
        CLIAbstractSubcommand subcommand = (CLIAbstractSubcommand) command.commandSpec().userObject();
        subcommand.setContext(context);
        subcommand.run();
    }

    /**
     * The command tree of one registered command, each command with a help option.
     */
    protected CommandLine createCommandLine(CLICommandDescriptor commandDescriptor) {
        CommandLine commandLine = new CommandLine(commandDescriptor.getImplClass());
        addHelpOption(commandLine);
        return commandLine;
    }

    private static void addHelpOption(CommandLine commandLine) {
        commandLine.getCommandSpec().addOption(CommandLine.Model.OptionSpec.builder("-h", "--help")
            .usageHelp(true).description("Show this help message and exit.").build());
        commandLine.getSubcommands().values().forEach(CLICommandLine::addHelpOption);
    }

    /**
     * Picocli has checked the options and parameters while parsing; nothing else is required here.
     */
    protected void validateCommandLineParameters(ParseResult commandLineParseResult) throws CLIException {
    }
}
