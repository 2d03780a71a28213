package proto.encoding;

public abstract class ArrayUtil {
    /**
     * Nulls the slots from fromIndex inclusive up to toIndex exclusive. It does nothing when
     * fromIndex >= toIndex, and a null array throws.
     */
    public static final void fillNull(Object[] array, int fromIndex, int toIndex) {
        array.getClass();
        while (fromIndex < toIndex) {
            array[fromIndex] = null;
            fromIndex++;
        }
    }
}
