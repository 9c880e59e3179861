/*
 * Runtime-kept marker required on any class passed to ThreadEventBus.register; any other class is
 * rejected with an exception.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.TYPE})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface ThreadSubscriber {
}
