package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that EventBus delivers events to; runtime retention lets the bus find it.
 */
@Target({
    // Only methods may carry it; on a type or field it does not compile.
    ElementType.METHOD
})
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe {
}
