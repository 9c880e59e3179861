/*
 * Checked exception for plugin errors; carries only a message.
 */
package unnamed;

final class PluginException extends Exception {
    public PluginException(String message) {
        super(message);
    }
}
