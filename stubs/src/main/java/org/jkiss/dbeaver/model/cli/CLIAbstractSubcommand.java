// Stand-in for the platform: the base of every dbvr command; a parent command prints its usage.
package org.jkiss.dbeaver.model.cli;

import picocli.CommandLine;

public abstract class CLIAbstractSubcommand {

    @CommandLine.Spec
    protected CommandLine.Model.CommandSpec spec;

    private CLIContext context;

    public void run() throws CLIException {
        context().addResult(spec.commandLine().getUsageMessage().stripTrailing());
    }

    public void setContext(CLIContext context) {
        this.context = context;
    }

    protected CLIContext context() {
        return context;
    }
}
