/*
 * Turns a natural-language prompt given on the command line into SQL for one data source. run
 * connects or creates the data source first, reads the connected container back from the shared
 * CLI context, and wraps it in an AI database context. The scope of that context comes from the
 * option, then the data source settings, then a fallback. generateCompletion sends the prompt as a
 * single user message to the workspace's assistant with the chosen provider configuration.
 * extractGeneratedSql then pulls SQL out of the text reply, and that SQL becomes the command's
 * result.
 */
package org.obmenix.cli.app.pro.command.ai;

import java.util.ArrayList;
import java.util.List;

import org.obmenix.cli.app.pro.command.datasource.DataSourceSecretManagerTransformer;
import org.obmenix.cli.sql.CLIConnectionUtils;
import org.obmenix.cli.sql.DefaultSchemaOption;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.ai.AIAssistant;
import org.jkiss.dbeaver.model.ai.AIAssistantResponse;
import org.jkiss.dbeaver.model.ai.AIConfigurationProfile;
import org.jkiss.dbeaver.model.ai.AIContextSettingsDataSource;
import org.jkiss.dbeaver.model.ai.AIDatabaseScope;
import org.jkiss.dbeaver.model.ai.AIFunctionContext;
import org.jkiss.dbeaver.model.ai.AIMessage;
import org.jkiss.dbeaver.model.ai.AITextUtils;
import org.jkiss.dbeaver.model.ai.engine.AIDatabaseContext;
import org.jkiss.dbeaver.model.ai.internal.AIMessages;
import org.jkiss.dbeaver.model.ai.prompt.AIPromptGenerateSql;
import org.jkiss.dbeaver.model.ai.registry.AIAssistantRegistry;
import org.jkiss.dbeaver.model.ai.registry.AISettingsManager;
import org.jkiss.dbeaver.model.app.DBPWorkspace;
import org.jkiss.dbeaver.model.cli.CLIAbstractSubcommand;
import org.jkiss.dbeaver.model.cli.CLIException;
import org.jkiss.dbeaver.model.cli.model.DataSourceUpdater;
import org.jkiss.dbeaver.model.cli.model.option.CreateDataSourceOptions;
import org.jkiss.dbeaver.model.cli.model.option.ProjectOption;
import org.jkiss.dbeaver.model.exec.DBCExecutionContext;
import org.jkiss.dbeaver.model.logical.DBSLogicalDataSource;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.runtime.LoggingProgressMonitor;
import org.jkiss.utils.CommonUtils;

import picocli.CommandLine;

/**
 * The model transformer adds the secret-manager mixin to this command, so its -sm and -secret
 * options are available here and reach getDataSourceUpdaters.
 */
@CommandLine.Command(name = "ai", description = "Ask AI to generate SQL from natural language prompt",
    modelTransformer = DataSourceSecretManagerTransformer.class)
public class AICompletionCommand extends CLIAbstractSubcommand {
    private static final Log log = Log.getLog(AICompletionCommand.class);

    /**
     * Exactly one of the nested group's choices must be given: inline data source creation
     * options, an existing data source ID or name, or a connection specification.
     */
    @CommandLine.ArgGroup(exclusive = true, multiplicity = "1")
    private CreateOrFindDataSource dataSourceOptions;

    /**
     * When absent, getAiProviderConfiguration falls back to the default AI configuration.
     */
    @CommandLine.Option(names = "-provider", arity = "1",
        description = "AI provider ID")
    private String aiProvider;

    @CommandLine.Mixin
    private ProjectOption projectOption;

    @CommandLine.Mixin
    private DefaultSchemaOption defaultSchemaOption;

    @CommandLine.Parameters(
        index = "0",
        paramLabel = "<prompt>",
        description = "Natural language prompt for the AI")
    private String prompt;

    /**
     * Optional; when absent, createDatabaseContext takes the scope from the data source's AI
     * settings, then CURRENT_DATASOURCE.
     */
    @CommandLine.Option(names = "-scope", arity = "1",
        description = "Database scope for AI completion (CURRENT_SCHEMA, CURRENT_DATASOURCE, CURRENT_DATABASE.)")
    private AIDatabaseScope scope;

    @Override
    public void run() throws CLIException {
        try {
            DBRProgressMonitor monitor = new LoggingProgressMonitor(log);

            // Prepare datasource
            DBPDataSourceContainer dataSourceContainer = prepareDataSourceContainer(monitor);
            // A missing container is treated as bad input and gets exit code 2, unlike the code 1
            // used for AI failures.
            if (dataSourceContainer == null) {
                throw new CLIException("No datasource specified or created", (short) 2);
            }

            // Create database context
            AIDatabaseContext dbContext = createDatabaseContext(monitor, dataSourceContainer);

            monitor.beginTask("Generating SQL from prompt", 1);

            // Create user message
            AIMessage userMessage = AIMessage.userMessage(prompt);

            // Generate completion
            AIAssistantResponse result = generateCompletion(
                monitor,
                dataSourceContainer,
                dbContext,
                userMessage
            );

            // Process result and extract SQL
            monitor.subTask(AIMessages.ai_command_process_generated_sql);
            // The extracted SQL, not the raw assistant text, is what the command reports.
            context().addResult(extractGeneratedSql(monitor, dbContext, userMessage, result));
        } catch (DBException e) {
            // Any DBException from connecting, building the context, generating or extracting
            // becomes exit code 1, and its message is kept.
            throw new CLIException("AI completion failed: " + e.getMessage(), e, (short) 1);
        }
    }

    /**
     * Returns null only when no option group was parsed. Otherwise it connects through
     * CLIConnectionUtils, passing along the updaters and project, and then reads the container
     * from the context parameter keyed by the DBPDataSourceContainer class name. That lookup
     * therefore has to follow connect.
     */
    private DBPDataSourceContainer prepareDataSourceContainer(DBRProgressMonitor monitor) throws CLIException {
        if (dataSourceOptions == null) {
            return null;
        }

        monitor.beginTask("Connecting to datasource", 1);

        CLIConnectionUtils.connect(
            dataSourceOptions.existDataSourceIdOrName,
            dataSourceOptions.tempDataSourceOptions,
            dataSourceOptions.connectionSpec,
            getDataSourceUpdaters(),
            projectOption.getProjectIdOrName(),
            context(),
            log
        );

        return (DBPDataSourceContainer) context().getContextParameter(DBPDataSourceContainer.class.getName());
    }

    /**
     * Expects a connected container, because the execution context is taken from the data source's
     * default instance.
     */
    private AIDatabaseContext createDatabaseContext(DBRProgressMonitor monitor,
                                                    DBPDataSourceContainer dataSourceContainer) throws CLIException {
        // Create logical datasource wrapper
        DBSLogicalDataSource logicalDataSource = new DBSLogicalDataSource(
            dataSourceContainer,
            "AI logical wrapper",
            null
        );

        // Get default execution context
        DBCExecutionContext executionContext = dataSourceContainer
            .getDataSource()
            .getDefaultInstance()
            .getDefaultContext(monitor, false);

        // Determine database scope
        AIContextSettingsDataSource completionSettings = new AIContextSettingsDataSource(dataSourceContainer);
        // Precedence: the -scope option wins, then the data source's stored setting, then
        // CURRENT_DATASOURCE. For example, with no -scope and no stored scope, the context is
        // built for CURRENT_DATASOURCE.
        AIDatabaseScope selectedScope = scope;
        if (scope == null) {
            selectedScope = completionSettings.getScope();
            if (selectedScope == null) {
                // Default is current data source
                selectedScope = AIDatabaseScope.CURRENT_DATASOURCE;
            }
        }

        // Build database context
        try {
            // Builder failures are wrapped as a CLIException with exit code 1.
            return new AIDatabaseContext.Builder(logicalDataSource)
                .setExecutionContext(executionContext)
                .setScope(selectedScope)
                .build();
        } catch (DBException e) {
            throw new CLIException("Failed to create AI database context: " + e.getMessage(), e,
                (short) 1);
        }
    }

    private AIAssistantResponse generateCompletion(
        DBRProgressMonitor monitor,
        DBPDataSourceContainer dataSourceContainer,
        AIDatabaseContext dbContext,
        AIMessage userMessage) throws DBException, CLIException {

        // Create AI prompt and function context
        final AIPromptGenerateSql promptGenerateSql = new AIPromptGenerateSql();
        // This is set before the function context is built, since that context carries this prompt
        // object.
        promptGenerateSql.setSqlQueriesOnly(true);

        final AIFunctionContext functionContext = new AIFunctionContext(
            monitor,
            dbContext,
            promptGenerateSql
        );

        // Get AI assistant
        final DBPWorkspace workspace = dataSourceContainer.getProject().getWorkspace();
        // The assistant is resolved from the workspace of the data source's project.
        final AIAssistant assistant = AIAssistantRegistry.getInstance().getAssistant(workspace);

        // Configure AI provider
        final AIConfigurationProfile aiProviderConfiguration = getAiProviderConfiguration();

        // Generate completion
        final AIAssistantResponse result = assistant.generateText(
            monitor,
            aiProviderConfiguration,
            functionContext,
            List.of(userMessage));

        // Validate result
        if (!result.isText()) {
            // A response that is not text cannot yield SQL, so the command stops here with exit
            // code 1, before extraction.
            throw new CLIException("AI did not return text response", (short) 1);
        }

        return result;
    }

    /**
     * Passes the same database context and original user message to AITextUtils together with the
     * reply text, so extraction has the prompt that produced it.
     */
    private String extractGeneratedSql(
        DBRProgressMonitor monitor,
        AIDatabaseContext dbContext,
        AIMessage userMessage,
        AIAssistantResponse result) throws DBException {

        return AITextUtils.extractGeneratedSqlQuery(
            monitor,
            dbContext,
            userMessage,
            result.getText()
        );
    }

    /**
     * A -provider value selects that named configuration from the static AI settings; otherwise
     * the settings' default configuration is used.
     */
    private AIConfigurationProfile getAiProviderConfiguration() throws DBException {
        final AIConfigurationProfile configuration;
        if (aiProvider != null) {
            configuration = AISettingsManager.getStaticSettings().getConfiguration(aiProvider);
        } else {
            configuration = AISettingsManager.getStaticSettings().getDefaultConfiguration();
        }
        return configuration;
    }

    /**
     * Collects every mixin on this subcommand that implements DataSourceUpdater, such as the
     * injected secret options, and appends the inline creation options last when they were given.
     */
    protected List<DataSourceUpdater> getDataSourceUpdaters() {
        List<DataSourceUpdater> updaters = new ArrayList<>();
        // Collect all mixins from this subcommand
        if (!CommonUtils.isEmpty(spec.mixins())) {
            for (var mixin : spec.mixins().values()) {
                Object userObject = mixin.userObject();
                // The mixin's user object is the instance picocli filled with parsed values, so
                // the updater carries this invocation's options.
                if (userObject instanceof DataSourceUpdater mixinUpdater) {
                    updaters.add(mixinUpdater);
                }
            }
        }
        if (dataSourceOptions.tempDataSourceOptions != null) {
            updaters.add(dataSourceOptions.tempDataSourceOptions);
        }
        return updaters;
    }

    /**
     * Holds the three mutually exclusive ways to name the data source; run sees it only through
     * prepareDataSourceContainer and getDataSourceUpdaters.
     */
    private static class CreateOrFindDataSource {
        @CommandLine.ArgGroup(exclusive = false)
        private CreateDataSourceOptions tempDataSourceOptions;

        @CommandLine.Option(names = {"-ds", "--datasource"}, arity = "1",
            description = "DataSource ID or name")
        private String existDataSourceIdOrName;

        @CommandLine.Option(names = {"-con", "-connect", "-ds-spec",
            "--datasource-specification"},
            arity = "1")
        private String connectionSpec;
    }
}
