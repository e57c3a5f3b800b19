// Stand-in for the platform: marks a command that runs without the command line validation.
package org.jkiss.dbeaver.model.cli;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AllowWithoutValidation {
}
