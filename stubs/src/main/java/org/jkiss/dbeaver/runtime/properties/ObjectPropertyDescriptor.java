// Stand-in for the platform: a property read through a getter marked @Property and written through its setter.
package org.jkiss.dbeaver.runtime.properties;

import java.beans.Introspector;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import org.jkiss.dbeaver.model.meta.Property;
import org.jkiss.dbeaver.model.preferences.DBPPropertyDescriptor;

public class ObjectPropertyDescriptor implements DBPPropertyDescriptor {
    private final Method getter;
    private final Method setter;
    private final Property annotation;

    public ObjectPropertyDescriptor(Method getter, Method setter) {
        this.getter = getter;
        this.setter = setter;
        this.annotation = getter.getAnnotation(Property.class);
    }

    /**
     * "getPath" gives "path".
     */
    @Override
    public String getId() {
        return Introspector.decapitalize(getter.getName().replaceFirst("^(get|is)", ""));
    }

    @Override
    public Class<?> getDataType() {
        return getter.getReturnType();
    }

    /**
     * The properties declare no default value.
     */
    @Override
    public Object getDefaultValue() {
        return null;
    }

    @Override
    public boolean isRequired() {
        return annotation.required();
    }

    @Override
    public String getDescription() {
        return annotation.description();
    }

    public boolean isHidden() {
        return annotation.hidden();
    }

    public <T extends Annotation> T getAnnotation(Class<T> type) {
        return getter.getAnnotation(type);
    }

    public void setValue(Object object, Object value) throws ReflectiveOperationException {
        setter.invoke(object, value);
    }
}
