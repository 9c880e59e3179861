/*
 * Pairs a settings section type with the layout resource id used to inflate it.
 */
package unnamed;

final class SettingsSection {
    SettingsSectionType type;
    int                 layoutId;
    
    public SettingsSection(SettingsSectionType type,
                           int                 layoutId) {
        this.type = type;
        this.layoutId = layoutId;
    }
}
