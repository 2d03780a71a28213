// Stand-in for the Flutter engine's host activity (the engine can't be had here). onCreate lets
// the app register its channels; each channel is kept by name so that a caller can play Dart.
package platform;

import android.app.Activity;
import android.os.Bundle;

import bridge.DartBridge;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseActivity extends Activity {
    public final Map<String, DartBridge> channels = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureFlutterEngine();
    }

    public abstract void configureFlutterEngine();
}
