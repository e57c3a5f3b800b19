/*
 * Base for secret-manager subcommands. It turns provider-prefixed command-line options back into a
 * provider descriptor and a parameter map. getProvidersBySchema indexes the registered parameter
 * providers by prefix. parseParameters walks the options matched on this command and keeps those
 * whose normalized name starts with a known prefix.
 */
package org.obmenix.cli.app.pro.command.secret;

import com.dbeaver.model.datasource.parameters.registry.DBPParametersProviderDescriptor;
import com.dbeaver.model.datasource.parameters.registry.DBPParametersProviderRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jkiss.dbeaver.model.cli.CLIAbstractSubcommand;
import org.jkiss.dbeaver.model.cli.CLIUtils;

import picocli.CommandLine;

public abstract class AbstractSecretManagerHandler extends CLIAbstractSubcommand {

    /**
     * The descriptor is null when no matched option had a known provider prefix.
     */
    protected record SecretManagerParameters(DBPParametersProviderDescriptor providerDescriptor, Map<String, Object> parameters) {
    }

    /**
     * Collectors.toMap throws IllegalStateException if two descriptors share a prefix.
     */
    protected Map<String, DBPParametersProviderDescriptor> getProvidersBySchema() {
        return DBPParametersProviderRegistry.getInstance().getAllDescriptors().stream().collect(
            Collectors.toMap(
                DBPParametersProviderDescriptor::getPrefix,
                Function.identity()
            )
        );
    }

    protected SecretManagerParameters parseParameters() {
        var parseResult = spec.commandLine().getParseResult();

        var providersBySchema = getProvidersBySchema();
        Map<String, Object> parameters = new HashMap<>();
        List<CommandLine.Model.OptionSpec> options = parseResult.matchedOptions();
        DBPParametersProviderDescriptor providerDescriptor = null;
        for (var option : options) {
            // Only options whose value can be read contribute, which excludes options that have no
            // value to read.
            if (option.isValueGettable()) {
                var optName = CLIUtils.normalizeOptionName(option.longestName());
                var nameParts = optName.split("\\.");
                // A normalized name such as prefix.key splits into a provider prefix and a map
                // key. Only the second segment is stored, so prefix.a.b is stored under a. Names
                // with no dot are ignored.
                if (nameParts.length >= 2 && providersBySchema.containsKey(nameParts[0])) {
                    // The descriptor comes from the first matching option; later options only add
                    // parameters.
                    if (providerDescriptor == null) {
                        providerDescriptor = providersBySchema.get(nameParts[0]);
                    }
                    parameters.put(nameParts[1], option.getValue());
                }
            }
        }

        return new SecretManagerParameters(providerDescriptor, parameters);
    }
}
