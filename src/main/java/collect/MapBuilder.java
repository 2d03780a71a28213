/*
 * Builds an ordered map from KeyValue pairs; for example (a, 1), (b, 2), (a, 3) gives {a=3, b=2},
 * since a LinkedHashMap keeps a key's first position when its value is replaced.
 */
package collect;

import java.util.LinkedHashMap;
import java.util.Map;

import tuples.KeyValue;

public final class MapBuilder {
    private MapBuilder() {
    }

    /**
     * Keeps the order of the pairs; a later pair with the same key replaces the earlier value.
     */
    public static Map mapOf(KeyValue... pairs) {
        Map map = new LinkedHashMap(pairs.length);
        for (KeyValue pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
