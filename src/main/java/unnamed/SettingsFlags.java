/*
 * Subclass of SoftwareLayerSetter holding one static switch, false at start.
 */
package unnamed;

class SettingsFlags extends SoftwareLayerSetter {
    static boolean enabled = false;
}
