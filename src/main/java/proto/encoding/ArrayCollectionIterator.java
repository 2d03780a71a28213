/*
 * Walks a CompactMap by slot index, returning keys, CompactMapEntry views or values according to
 * mode, and can remove the last returned key through the map. It snapshots the map's metadata as a
 * modification count. next and remove throw ConcurrentModificationException when the map's count
 * differs, and remove advances the snapshot itself so its own removal is not flagged.
 */
package proto.encoding;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ArrayCollectionIterator implements Iterator {
    // 0 iterates keys, 1 entries, any other value the values.
    public final int mode;
    public final CompactMap owner;
    public final CompactMap collection;
    public int expectedModCount;
    public int nextIndex;
    /**
     * Index handed out by the latest next, or -1 after construction or remove, which makes a
     * second remove in a row fail.
     */
    public int lastReturned;

    public ArrayCollectionIterator(CompactMap map, int mode) {
        this.mode = mode;
        this.owner = map;
        this.collection = map;
        this.expectedModCount = map.metadata;
        this.nextIndex = map.isEmpty() ? -1 : 0;
        this.lastReturned = -1;
    }

    @Override
    public final boolean hasNext() {
        return this.nextIndex >= 0;
    }

    @Override
    public final Object next() {
        CompactMap map = this.collection;
        // This is checked before exhaustion, so a changed map fails this way even at the end.
        if (map.metadata != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int index = this.nextIndex;
        this.lastReturned = index;
        Object obj;
        switch (this.mode) {
            case 0:
                {
                    Object[] keys = this.owner.keys;
                    keys.getClass();
                    obj = keys[index];
                    break;
                }
            case 1:
                obj = new CompactMapEntry(this.owner, index);
                break;
            default:
                {
                    Object[] values = this.owner.values;
                    values.getClass();
                    obj = values[index];
                    break;
                }
        }
        int following = this.nextIndex + 1;
        // With size 3, reading index 2 gives following 3, so nextIndex becomes -1.
        this.nextIndex = following >= map.size ? -1 : following;
        return obj;
    }

    @Override
    public final void remove() {
        CompactMap map = this.collection;
        if (map.metadata != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
        Checks.checkState("no calls to next() since the last call to remove()", this.lastReturned >= 0);
        // Matches the step by which the map advances its own modification count on removal.
        this.expectedModCount += 32;
        Object[] keys = map.keys;
        keys.getClass();
        map.remove(keys[this.lastReturned]);
        // Pulls the cursor back one along with the removal: after index 2 was returned and
        // nextIndex was 3, the next call reads index 2.
        this.nextIndex--;
        this.lastReturned = -1;
    }
}
