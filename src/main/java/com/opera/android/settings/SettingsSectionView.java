package com.opera.android.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.SettingsFragment;
import unnamed.SettingsSectionType;

/**
 * Root view of one settings section; remembers the fragment that binds it and which section it
 * shows.
 */
public class SettingsSectionView extends LinearLayout {
    /**
     * Set by whoever binds the section; null until then.
     */
    public SettingsFragment fragment;
    /**
     * Null until a section is bound.
     */
    public SettingsSectionType sectionType;

    public SettingsSectionView(Context context) {
        super(context);
    }

    public SettingsSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
