/*
 * Picocli model transformer for the update command that skips, through skipProperty, each
 * ObjectPropertyDescriptor that carries the ImmutableProperty annotation, and never skips any
 * other descriptor kind.
 */
package org.obmenix.cli.app.pro.command.secret;

import org.jkiss.dbeaver.model.meta.ImmutableProperty;
import org.jkiss.dbeaver.model.preferences.DBPPropertyDescriptor;
import org.jkiss.dbeaver.runtime.properties.ObjectPropertyDescriptor;

public class UpdateTransformer extends AbstractSecretManagerModelTransformer {

    @Override
    protected boolean skipProperty(DBPPropertyDescriptor propertyDescriptor) {
        if (propertyDescriptor instanceof ObjectPropertyDescriptor objectProperty) {
            return objectProperty.getAnnotation(ImmutableProperty.class) != null;
        }
        return false;
    }
}
