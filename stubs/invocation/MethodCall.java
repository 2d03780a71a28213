// Stand-in for Flutter's MethodCall: a method name and its arguments as Dart sent them.
package invocation;

import java.util.Map;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    // One named argument when the arguments are a map; null when absent or not a map.
    public Object argument(String key) {
        // Flutter's MethodCall also reads JSONObject arguments and throws on other types.
        return arguments instanceof Map ? ((Map) arguments).get(key) : null;
    }
}
