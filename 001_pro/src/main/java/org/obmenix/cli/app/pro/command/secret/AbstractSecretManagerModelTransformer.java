/*
 * Builds one command-line option for each configuration property of every registered parameter
 * provider, so each secret-manager type can be configured through flags. For each provider it
 * creates a default configuration, collects its properties, and turns each visible, non-skipped
 * property into an option under a per-provider heading. The provider groups sit in one exclusive
 * group, so only one provider's options may be used per invocation. Subclasses choose which
 * properties to drop through skipProperty.
 */
package org.obmenix.cli.app.pro.command.secret;

import com.dbeaver.model.datasource.parameters.DBPParametersConfiguration;
import com.dbeaver.model.datasource.parameters.DBPParametersProvider;
import com.dbeaver.model.datasource.parameters.registry.DBPParametersProviderDescriptor;
import com.dbeaver.model.datasource.parameters.registry.DBPParametersProviderRegistry;

import org.jkiss.dbeaver.model.cli.CLIUtils;
import org.jkiss.dbeaver.model.preferences.DBPPropertyDescriptor;
import org.jkiss.dbeaver.runtime.properties.ObjectPropertyDescriptor;
import org.jkiss.dbeaver.runtime.properties.PropertyCollector;
import org.jkiss.utils.ArrayUtils;
import org.jkiss.utils.CommonUtils;

import picocli.CommandLine;

public abstract class AbstractSecretManagerModelTransformer implements CommandLine.IModelTransformer {

    /**
     * Keeps transform from adding the option groups a second time if picocli calls it again on
     * this instance.
     */
    private boolean initialized = false;

    @Override
    public CommandLine.Model.CommandSpec transform(CommandLine.Model.CommandSpec commandSpec) {
        if (initialized) {
            return commandSpec;
        }
        var rootArgGroup = CommandLine.Model.ArgGroupSpec.builder().exclusive(true);
        for (DBPParametersProviderDescriptor providerDescriptor : DBPParametersProviderRegistry.getInstance().getAllDescriptors()) {
            DBPParametersProvider<?> providerInstance = providerDescriptor.getInstance();
            // Properties are read from a fresh default configuration, so option defaults reflect
            // that configuration's initial values.
            DBPParametersConfiguration defaultConfiguration = providerInstance.createDefaultConfiguration();
            var propertyCollector = new PropertyCollector(defaultConfiguration, true);
            propertyCollector.collectProperties();
            var properties = propertyCollector.getProperties();
            // Providers that expose no properties get no group at all.
            if (ArrayUtils.isEmpty(properties)) {
                continue;
            }
            var providerArgGroup = CommandLine.Model.ArgGroupSpec.builder()
                .heading(providerDescriptor.getLabel() + " options:%n")
                .validate(false);
            for (var property : properties) {
                // Hidden object properties never become options.
                if (property instanceof ObjectPropertyDescriptor objectProperty
                    && objectProperty.isHidden()) {
                    continue;
                }
                if (skipProperty(property)) {
                    continue;
                }
                // The option name joins the provider prefix and the property ID; a provider
                // prefixed p with property id yields --p.id, which parseParameters later splits
                // back into p and id.
                String optName = "--" + providerDescriptor.getPrefix() + "." + property.getId();
                String paramLabel = "<value>";
                // The label only affects help text: booleans show true or false, Number subclasses
                // show number, String shows string, and any other type keeps value.
                if (Boolean.class.equals(property.getDataType()) || boolean.class.equals(property.getDataType())) {
                    paramLabel = "<true|false>";
                } else if (property.getDataType() != null && Number.class.isAssignableFrom(property.getDataType())) {
                    paramLabel = "<number>";
                } else if (String.class.equals(property.getDataType())) {
                    paramLabel = "<string>";
                }
                // A missing data type falls back to String. The default value is passed as its
                // string form, or null when absent. Only the Boolean wrapper type gets arity 0..1,
                // so it can be written as a bare flag; every other type takes exactly one value.
                var optBuilder = CommandLine.Model.OptionSpec
                    .builder(optName)
                    .type(property.getDataType() == null ? String.class : property.getDataType())
                    .paramLabel(paramLabel)
                    .userObject(property)
                    .defaultValue(property.getDefaultValue() == null ? null : property.getDefaultValue().toString())
                    .required(property.isRequired())
                    .arity(Boolean.class.equals(property.getDataType()) ? "0..1" : "1");
                // Help text is built only for properties that have a description.
                if (CommonUtils.isNotEmpty(property.getDescription())) {
                    var builder = new StringBuilder();
                    CLIUtils.collectPropertyHelpDescriptionText(property, builder);
                    optBuilder.description(builder.toString());
                }
                providerArgGroup.addArg(optBuilder.build());
            }
            rootArgGroup.addSubgroup(providerArgGroup.build());
        }
        // All provider groups are attached in one exclusive group, so options from two providers
        // cannot be combined.
        commandSpec.addArgGroup(rootArgGroup.build());
        initialized = true;
        return commandSpec;
    }

    protected abstract boolean skipProperty(DBPPropertyDescriptor propertyDescriptor);
}
