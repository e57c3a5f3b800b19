// Stand-in for the platform: the running instance that a command line may be handed to.
package org.jkiss.dbeaver.model.cli;

public interface ApplicationInstanceController {
}
