// Stand-in for Flutter's MethodCallHandler.
package plugin;

import invocation.MethodCall;

import results.Result;

public interface MethodCallHandler {
    void handle(MethodCall call, Result result);
}
