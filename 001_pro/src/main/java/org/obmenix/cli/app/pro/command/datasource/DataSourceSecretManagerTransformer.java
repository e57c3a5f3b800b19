/*
 * Adds DataSourceSecretOptions as a named mixin to any command that declares this transformer,
 * which gives that command its secret-manager options.
 */
package org.obmenix.cli.app.pro.command.datasource;

import picocli.CommandLine;

public class DataSourceSecretManagerTransformer implements CommandLine.IModelTransformer {
    @Override
    public CommandLine.Model.CommandSpec transform(CommandLine.Model.CommandSpec commandSpec) {
        var clazz = DataSourceSecretOptions.class;
        var mixin = CommandLine.Model.CommandSpec.forAnnotatedObject(clazz);
        commandSpec.addMixin(clazz.getSimpleName(), mixin);
        return commandSpec;
    }
}
