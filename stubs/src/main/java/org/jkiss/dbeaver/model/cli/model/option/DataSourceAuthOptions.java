// Stand-in for the platform: the data source authentication options.
package org.jkiss.dbeaver.model.cli.model.option;

import java.util.List;

import picocli.CommandLine;

public class DataSourceAuthOptions {
    @CommandLine.Option(names = "-u", arity = "1", description = "Database user")
    private String dbUser;

    @CommandLine.Option(names = "-p", arity = "1", description = "Database password")
    private String dbPassword;

    @CommandLine.Option(names = "-auth", arity = "1", description = "Authentication parameter (name=value)")
    private List<String> authParams;

    @CommandLine.Option(names = "-ext", arity = "1", description = "Provider parameter (name=value)")
    private List<String> providerParams;

    @CommandLine.Option(names = "-prop", arity = "1", description = "Connection property (name=value)")
    private List<String> connectionParams;

    public String getDbUser() {
        return dbUser;
    }

    public String getDbPassword() {
        return dbPassword;
    }

    public List<String> getAuthParams() {
        return authParams;
    }

    public List<String> getProviderParams() {
        return providerParams;
    }

    public List<String> getConnectionParams() {
        return connectionParams;
    }
}
