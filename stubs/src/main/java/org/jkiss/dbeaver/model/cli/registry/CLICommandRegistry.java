// Stand-in for the platform: the command registry, read from the META-INF/services files of the modules.
package org.jkiss.dbeaver.model.cli.registry;

import java.util.List;
import java.util.ServiceLoader;

import org.jkiss.dbeaver.model.cli.CLIAbstractSubcommand;

public class CLICommandRegistry {
    private static final CLICommandRegistry INSTANCE = new CLICommandRegistry();

    public static CLICommandRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the command classes only; picocli makes the instances.
     */
    public List<CLICommandDescriptor> getCommands() {
        return ServiceLoader.load(CLIAbstractSubcommand.class).stream()
            .map(provider -> new CLICommandDescriptor(provider.type()))
            .toList();
    }
}
