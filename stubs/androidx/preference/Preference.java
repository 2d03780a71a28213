// Stand-in for androidx Preference: only the context field (J) that the app reads.
package androidx.preference;

import android.content.Context;

public class Preference {
    public final Context J;

    public Preference(Context context) {
        this.J = context;
    }
}
