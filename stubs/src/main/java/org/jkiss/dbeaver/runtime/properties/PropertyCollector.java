// Stand-in for the platform: collects the @Property getters of an object, in their declared order.
package org.jkiss.dbeaver.runtime.properties;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;

import org.jkiss.dbeaver.model.meta.Property;
import org.jkiss.dbeaver.model.preferences.DBPPropertyDescriptor;

public class PropertyCollector {
    private final Object object;
    private ObjectPropertyDescriptor[] properties = new ObjectPropertyDescriptor[0];

    /**
     * The loadLazyProps flag is ignored in this stub, unlike the platform's collector, which uses
     * it to decide whether lazily loaded property values are read.
     */
    public PropertyCollector(Object object, boolean loadLazyProps) {
        this.object = object;
    }

    public void collectProperties() {
        properties = Arrays.stream(object.getClass().getMethods())
            .filter(method -> method.isAnnotationPresent(Property.class) && method.getParameterCount() == 0)
            .sorted(Comparator.comparingInt((Method method) -> method.getAnnotation(Property.class).order())
                .thenComparing(Method::getName))
            .map(getter -> new ObjectPropertyDescriptor(getter, findSetter(getter)))
            .toArray(ObjectPropertyDescriptor[]::new);
    }

    public DBPPropertyDescriptor[] getProperties() {
        return properties;
    }

    private Method findSetter(Method getter) {
        String name = "set" + getter.getName().replaceFirst("^(get|is)", "");
        try {
            return object.getClass().getMethod(name, getter.getReturnType());
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
