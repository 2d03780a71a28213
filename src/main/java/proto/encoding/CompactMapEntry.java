/*
 * Gives one CompactMap index the Map.Entry interface, reading and writing the map's arrays by
 * position.
 */
package proto.encoding;

import java.util.Map;

/**
 * A view of one slot of a CompactMap; it reads the map's arrays, so it sees later changes.
 */
public final class CompactMapEntry implements Map.Entry {
    public final CompactMap map;
    public final int index;

    public CompactMapEntry(CompactMap map, int index) {
        this.map = map;
        this.index = index;
    }

    @Override
    public final Object getKey() {
        return map.keys[index];
    }

    @Override
    public final Object getValue() {
        return map.values[index];
    }

    @Override
    public final Object setValue(Object value) {
        // Writes straight into the map; after a remove shifts the slots, the same index names a
        // different entry or none at all.
        Object old = map.values[index];
        map.values[index] = value;
        return old;
    }
}
