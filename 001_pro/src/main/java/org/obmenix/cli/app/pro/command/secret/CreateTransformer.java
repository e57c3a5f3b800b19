/*
 * Provides options for creating a secret manager without dropping any property.
 */
package org.obmenix.cli.app.pro.command.secret;

import org.jkiss.dbeaver.model.preferences.DBPPropertyDescriptor;

public class CreateTransformer extends AbstractSecretManagerModelTransformer {

    @Override
    protected boolean skipProperty(DBPPropertyDescriptor propertyDescriptor) {
        // Skipping nothing means every non-hidden property is offered as an option.
        return false;
    }
}
