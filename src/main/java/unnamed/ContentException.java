/*
 * Empty IOException subclass that adds no fields or behaviour.
 */
package unnamed;

import java.io.IOException;

public final class ContentException extends IOException {
}
