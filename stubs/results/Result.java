// Stand-in for Flutter's MethodChannel.Result: the one answer a call gets.
package results;

public interface Result {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
