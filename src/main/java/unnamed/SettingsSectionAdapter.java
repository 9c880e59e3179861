/*
 * List adapter that shows three fixed settings sections, basic, advanced and help, in that order.
 * Each row is inflated from its section's own layout and, if it is a SettingsSectionView, is
 * handed to the fragment for binding. Section types also serve as view types, so a recycled view
 * always comes back to a row of the same section.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsSectionView;

import java.util.ArrayList;
import java.util.List;

public final class SettingsSectionAdapter extends BaseAdapter {
    
    private final SettingsFragment __sFragment;
    /**
     * Untyped list of SettingsSection; a row's position is its index here and also its item id.
     */
    final         List             sections = new ArrayList();
    
    public SettingsSectionAdapter(final SettingsFragment fragment) {
        this.__sFragment = fragment;
        sections.add(new SettingsSection(SettingsSectionType.BASIC, R.layout.activity_oupeng_settings_basic));
        sections.add(new SettingsSection(SettingsSectionType.ADVANCED, R.layout.activity_oupeng_settings_advanced));
        sections.add(new SettingsSection(SettingsSectionType.HELP, R.layout.activity_oupeng_settings_help));
    }
    
    @Override
    public final int getCount() { return this.sections.size(); }
    
    @Override
    public final Object getItem(int position) { return this.sections.get(position); }
    
    @Override
    public final long getItemId(int position) { return position; }
    
    /**
     * The enum ordinal is the view type, which is valid only while every ordinal is below
     * getViewTypeCount. Here that count is three, matching the three enum values.
     */
    @Override
    public final int getItemViewType(int position) { return ((SettingsSection) this.sections.get(position)).type.ordinal(); }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SettingsSection section = (SettingsSection) this.sections.get(position);
        
        if (convertView == null) {
            // Inflating with attachToRoot false leaves attaching the row to the list.
            convertView = LayoutInflater.from(parent.getContext()).inflate(section.layoutId, parent, false);
        }
        
        if (convertView instanceof SettingsSectionView) {
            SettingsSectionView view = (SettingsSectionView) convertView;
            SettingsFragment    fragment = this.__sFragment;
            SettingsSectionType type = section.type;
            
            // Binding runs on every call, recycled views included, so the fragment refreshes the
            // row each time it is shown.
            view.fragment = fragment;
            view.sectionType = type;
            if (view.fragment != null) {
                view.fragment.bindSection(view.sectionType, view);
            }
        }
        
        return convertView;
    }
    
    /**
     * One view type per section; a new section type needs a matching section to keep every ordinal
     * below this count.
     */
    @Override
    public final int getViewTypeCount() { return this.sections.size(); }
}
