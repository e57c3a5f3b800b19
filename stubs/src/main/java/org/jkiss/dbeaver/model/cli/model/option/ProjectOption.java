// Stand-in for the platform: the --project option.
package org.jkiss.dbeaver.model.cli.model.option;

import picocli.CommandLine;

public class ProjectOption {
    @CommandLine.Option(names = {"--project"}, arity = "1", description = "Project ID or name")
    private String projectIdOrName;

    public String getProjectIdOrName() {
        return projectIdOrName;
    }
}
