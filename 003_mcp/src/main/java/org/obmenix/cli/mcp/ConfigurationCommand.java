/*
 * Prints a JSON MCP client configuration that starts this same launcher with "mcp start" and the
 * caller's project, data source and auth options. Picocli fills the mixins and the argument group
 * from the command line. run() turns them back into a flat list of flag/value pairs and escapes
 * each one as a JSON string. It then puts them into the snippet, stores the text as the command
 * result and asks for shutdown.
 */
package org.obmenix.cli.mcp;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.jkiss.dbeaver.model.cli.CLIAbstractSubcommand;
import org.jkiss.dbeaver.model.cli.CLIProcessResult;
import org.jkiss.dbeaver.model.cli.model.option.DataSourceAuthOptions;
import org.jkiss.dbeaver.model.cli.model.option.ProjectOption;
import org.jkiss.utils.CommonUtils;

import picocli.CommandLine;

@CommandLine.Command(
        name = "configuration",
        description = "Print MCP configuration snippet"
)
public class ConfigurationCommand extends CLIAbstractSubcommand {

    @CommandLine.Mixin
    private ProjectOption projectOption;
    
    @CommandLine.Mixin
    private DataSourceAuthOptions authOptions;

    /**
     * Exclusive with multiplicity 1, so picocli requires exactly one of -ds or -con and rejects
     * neither or both. This is why run() can read dataSourceOptions without a null check.
     */
    @CommandLine.ArgGroup(exclusive = true, multiplicity = "1")
    private CreateOrFindDataSource dataSourceOptions;

    private static class CreateOrFindDataSource {
        @CommandLine.Option(
                names = {"-ds", "--datasource"},
                arity = "1",
                description = "DataSource ID or name"
        )
        private String existDataSourceIdOrName;

        @CommandLine.Option(
                names = {"-con", "-connect", "-ds-spec", "--datasource-specification"},
                arity = "1"
        )
        private String connectionSpec;
    }

    @Override
    public void run() {
        // The snippet's command is taken from the eclipse.launcher property, with "dbvr" used when
        // that property is missing or empty.
        String launcherPath = System.getProperty("eclipse.launcher");
        if (CommonUtils.isEmpty(launcherPath)) {
            launcherPath = "dbvr";
        }

        List<String> args = new ArrayList<>();
        args.add("mcp");
        args.add("start");

        if (CommonUtils.isNotEmpty(projectOption.getProjectIdOrName())) {
            args.add("--project");
            args.add(projectOption.getProjectIdOrName());
        }

        // At most one branch fires because the group is exclusive; -ds is checked first.
        if (CommonUtils.isNotEmpty(dataSourceOptions.existDataSourceIdOrName)) {
            args.add("-ds");
            args.add(dataSourceOptions.existDataSourceIdOrName);
        } else if (CommonUtils.isNotEmpty(dataSourceOptions.connectionSpec)) {
            args.add("-con");
            args.add(dataSourceOptions.connectionSpec);
        }

        if (CommonUtils.isNotEmpty(authOptions.getDbUser())) {
            args.add("-u");
            args.add(authOptions.getDbUser());
        }
        if (CommonUtils.isNotEmpty(authOptions.getDbPassword())) {
            args.add("-p");
            args.add(authOptions.getDbPassword());
        }

        // Each repeatable value becomes its own flag/value pair, in input order, so the started
        // server sees the same list.
        if (!CommonUtils.isEmpty(authOptions.getAuthParams())) {
            for (String param : authOptions.getAuthParams()) {
                args.add("-auth");
                args.add(param);
            }
        }
        if (!CommonUtils.isEmpty(authOptions.getProviderParams())) {
            for (String param : authOptions.getProviderParams()) {
                args.add("-ext");
                args.add(param);
            }
        }
        if (!CommonUtils.isEmpty(authOptions.getConnectionParams())) {
            for (String param : authOptions.getConnectionParams()) {
                args.add("-prop");
                args.add(param);
            }
        }

        // Backslashes are escaped before quotes so the added escapes are not doubled. For example
        // C:\x"y becomes "C:\\x\"y". The join string puts each argument on its own line inside the
        // args array.
        String argsJson = args.stream()
                .map(s -> "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"")
                .collect(Collectors.joining(",\n        "));

        // Only backslashes are escaped in the launcher path, so C:\d\dbvr.exe becomes
        // C:\\d\\dbvr.exe.
        String snippet = """
                {
                  "mcpServers": {
                    "dbvr": {
                      "command": "%s",
                      "args": [
                        %s
                      ]
                    }
                  }
                }""".formatted(launcherPath.replace("\\", "\\\\"), argsJson);

        context().addResult(snippet);
        // The snippet is only recorded as a result, and the post action asks the CLI to shut down
        // afterwards.
        context().setPostAction(CLIProcessResult.PostAction.SHUTDOWN);
    }
}
