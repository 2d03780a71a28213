package proto.encoding;

public abstract class ArrayUtil {
    /**
     * Nulls the slots from i6 inclusive up to i7 exclusive. It does nothing when i6 >= i7, and a
     * null array throws.
     */
    public static final void fillNull(Object[] objArr, int i6, int i7) {
        objArr.getClass();
        while (i6 < i7) {
            objArr[i6] = null;
            i6++;
        }
    }
}
