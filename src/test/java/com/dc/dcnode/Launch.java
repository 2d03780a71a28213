/*
 * Has no assertions, so it fails only if building and setting up the activity throws. The printed
 * names follow the channel map's iteration order.
 */
package com.dc.dcnode;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The host's part only: starts MainActivity from the launcher and prints its channels. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        for (String name : activity.channels.keySet()) System.out.println("channel " + name);
    }
}
