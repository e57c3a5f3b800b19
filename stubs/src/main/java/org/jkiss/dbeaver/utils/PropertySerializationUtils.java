// Stand-in for the platform: sets an object's @Property values from a map keyed by property ID.
package org.jkiss.dbeaver.utils;

import java.util.Map;

import org.jkiss.dbeaver.model.preferences.DBPPropertyDescriptor;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.runtime.properties.ObjectPropertyDescriptor;
import org.jkiss.dbeaver.runtime.properties.PropertyCollector;

public class PropertySerializationUtils {

    public static void updateObjectFromProperties(DBRProgressMonitor monitor, Object object, Map<String, Object> values) {
        PropertyCollector collector = new PropertyCollector(object, false);
        collector.collectProperties();
        for (DBPPropertyDescriptor property : collector.getProperties()) {
            if (values.containsKey(property.getId())) {
                try {
                    ((ObjectPropertyDescriptor) property).setValue(object, values.get(property.getId()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot set property '" + property.getId() + "'", e);
                }
            }
        }
    }
}
