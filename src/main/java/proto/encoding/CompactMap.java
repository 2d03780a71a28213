/*
 * Backs a Map with a linear search over two arrays, suited to few entries. put and remove keep a
 * key and its value at the same index, the views read size and the arrays live, and metadata is
 * the change counter the iterators compare against. AbstractMap's get and containsKey walk
 * entrySet, so lookups also go through ArrayCollectionIterator in mode 1.
 */
package proto.encoding;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import util.Equality;

/**
 * A small map on two parallel arrays in insertion order. metadata grows by 32 on each put of a
 * new key and each removal, which is what ArrayCollectionIterator checks to fail fast.
 */
public final class CompactMap extends AbstractMap {
    public Object[] keys = new Object[4];
    public Object[] values = new Object[4];
    public int size;
    public int metadata;

    /**
     * Scans from index 0 with null-safe equality, so a null key is found like any other; -1 means
     * absent, and the cost grows with size.
     */
    private int indexOf(Object key) {
        for (int i = 0; i < size; i++) {
            if (Equality.equal(keys[i], key)) return i;
        }
        return -1;
    }

    @Override
    public final Object put(Object key, Object value) {
        int i = indexOf(key);
        if (i >= 0) {
            // Replacing a value is not a structural change.
            Object old = values[i];
            values[i] = value;
            return old;
        }
        // Doubling from 4: the fifth new key grows both arrays to 8, the ninth to 16; both grow
        // together, so they always have the same length.
        if (size == keys.length) {
            keys = Arrays.copyOf(keys, size * 2);
            values = Arrays.copyOf(values, size * 2);
        }
        keys[size] = key;
        values[size] = value;
        size++;
        metadata += 32;
        return null;
    }

    @Override
    public final Object remove(Object key) {
        int i = indexOf(key);
        if (i < 0) return null;
        Object old = values[i];
        // Later slots move down one, so an iterator steps back to stay on the next element.
        System.arraycopy(keys, i + 1, keys, i, size - i - 1);
        System.arraycopy(values, i + 1, values, i, size - i - 1);
        size--;
        ArrayUtil.fillNull(keys, size, size + 1);
        ArrayUtil.fillNull(values, size, size + 1);
        metadata += 32;
        return old;
    }

    @Override
    public final Set keySet() {
        // Each call returns a fresh view that holds no copy, so it reflects later puts and
        // removes.
        return new View(0);
    }

    @Override
    public final Set entrySet() {
        return new View(1);
    }

    @Override
    public final Collection values() {
        return new View(2);
    }

    // Keys, entries or values, by ArrayCollectionIterator's mode.
    private final class View extends AbstractSet {
        /**
         * 0 gives keys, 1 entries and 2 values, as keySet, entrySet and values pass it.
         */
        private final int mode;

        View(int mode) {
            this.mode = mode;
        }

        @Override
        public Iterator iterator() {
            return new ArrayCollectionIterator(CompactMap.this, mode);
        }

        @Override
        public int size() {
            // Reads the map's live size, so a view taken before a put already counts the new
            // entry.
            return size;
        }
    }
}
