package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Class retention: kept in class files but not visible at runtime.
 */
@Target({
    ElementType.METHOD
})
@Retention(RetentionPolicy.CLASS)
public @interface Subscribe2 {
}
