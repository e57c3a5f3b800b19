// Stand-in for the platform: one registered top-level command.
package org.jkiss.dbeaver.model.cli.registry;

import org.jkiss.dbeaver.model.cli.CLIAbstractSubcommand;

public class CLICommandDescriptor {
    private final Class<? extends CLIAbstractSubcommand> implClass;

    public CLICommandDescriptor(Class<? extends CLIAbstractSubcommand> implClass) {
        this.implClass = implClass;
    }

    public Class<? extends CLIAbstractSubcommand> getImplClass() {
        return implClass;
    }
}
