// Stand-in for a library holder known only by its short name: the Android SDK level, or null
// off Android.
package m5;

public final class a_2 {
    public static final Integer a = sdk();

    private static Integer sdk() {
        try {
            return Class.forName("android.os.Build$VERSION").getField("SDK_INT").getInt(null);
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }
}
