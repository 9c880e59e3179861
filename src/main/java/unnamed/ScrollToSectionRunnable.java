/*
 * Scrolls the settings list to the fragment's initial section. It is posted to the root view, so
 * it runs after the list has its adapter and layout.
 */
package unnamed;

final class ScrollToSectionRunnable implements Runnable
{
    final SettingsFragment owner;
    
    ScrollToSectionRunnable(final SettingsFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        if (this.owner.sectionList == null) {
            return;
        }
        final SettingsSectionAdapter adapter = (SettingsSectionAdapter)this.owner.sectionList.getAdapter();
        final SettingsSectionType initialSection = this.owner.initialSection;
        // Position of the initial section in the adapter, or -1 if absent
        int i = 0;
        // Linear search by section type: with sections BASIC, ADVANCED, HELP and HELP wanted, i
        // ends at 2, and an absent type leaves the list where it is.
        while (true) {
            if (i >= adapter.sections.size()) {
                i = -1;
                break;
            }
            if (((SettingsSection)adapter.sections.get(i)).type == initialSection) {
                break;
            }
            ++i;
        }
        if (i >= 0) {
            this.owner.sectionList.setSelection(i);
        }
    }
}
