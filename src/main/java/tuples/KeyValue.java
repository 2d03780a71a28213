/*
 * Holds two values side by side, the input MapBuilder.mapOf takes for each entry.
 */
package tuples;

/**
 * An immutable pair, used to list map entries in order.
 */
public final class KeyValue {
    public final Object first;
    public final Object second;

    public KeyValue(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
