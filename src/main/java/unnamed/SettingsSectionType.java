/*
 * The three kinds of settings section; their ordinals act as list view types.
 */
package unnamed;

public enum SettingsSectionType {
    BASIC,
    
    ADVANCED,
    
    HELP
}
