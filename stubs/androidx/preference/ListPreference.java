// Stand-in for androidx ListPreference: entries, their values, the chosen value and its entry.
package androidx.preference;

import android.content.Context;

public class ListPreference extends Preference {
    private CharSequence[] entries;
    private CharSequence[] entryValues;
    private String value;

    public ListPreference(Context context) {
        super(context);
    }

    public void setEntries(CharSequence[] entries) {
        this.entries = entries;
    }

    public void setEntryValues(CharSequence[] entryValues) {
        this.entryValues = entryValues;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public CharSequence getEntry() {
        if (value == null || entries == null || entryValues == null) {
            return null;
        }
        // Repeated values give the first match here; androidx ListPreference searches from the end
        // and so gives the last.
        for (int i = 0; i < entryValues.length && i < entries.length; i++) {
            if (value.contentEquals(entryValues[i])) {
                return entries[i];
            }
        }
        return null;
    }
}
