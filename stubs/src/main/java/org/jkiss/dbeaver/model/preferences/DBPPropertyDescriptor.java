// Stand-in for the platform: the description of one property.
package org.jkiss.dbeaver.model.preferences;

public interface DBPPropertyDescriptor {
    String getId();

    Class<?> getDataType();

    Object getDefaultValue();

    boolean isRequired();

    String getDescription();
}
