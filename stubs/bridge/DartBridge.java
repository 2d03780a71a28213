// Stand-in for a Flutter method channel. invoke() records what the app sends to Dart; call()
// plays the Dart side and runs the app's handler.
package bridge;

import invocation.MethodCall;

import java.util.ArrayList;
import java.util.List;

import platform.BaseActivity;

import plugin.MethodCallHandler;

import results.Result;

public final class DartBridge {
    public final String name;
    public final List<MethodCall> sentToDart = new ArrayList<>();
    public MethodCallHandler handler;

    public DartBridge(BaseActivity activity, String name) {
        this.name = name;
        activity.channels.put(name, this);
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        this.handler = handler;
    }

    // Dart does not answer here, so result is left unused.
    public void invoke(String method, Object arguments, Result result) {
        sentToDart.add(new MethodCall(method, arguments));
    }

    public void call(String method, Object arguments, Result result) {
        handler.handle(new MethodCall(method, arguments), result);
    }
}
