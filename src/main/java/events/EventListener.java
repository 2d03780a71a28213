/*
 * Lets callers choose the summary text for each preference shown.
 */
package events;

import androidx.preference.Preference;

/**
 * Gives the summary line shown under a preference.
 */
public interface EventListener {
    CharSequence summaryOf(Preference preference);
}
