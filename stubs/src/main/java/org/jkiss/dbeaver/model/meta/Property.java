// Stand-in for the platform: marks a getter as an editable property of an object.
package org.jkiss.dbeaver.model.meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Property {
    String description() default "";

    int order() default Integer.MAX_VALUE;

    boolean required() default false;

    boolean hidden() default false;
}
