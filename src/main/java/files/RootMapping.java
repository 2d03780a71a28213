/*
 * Holds one authority with its named roots; the map is stored as passed, not copied, so later
 * changes to it show through.
 */
package files;

import java.io.File;
import java.util.Map;

/**
 * The roots a FileProvider authority serves: each path name maps to the folder behind it.
 */
public final class RootMapping {
    public final String authority;
    public final Map<String, File> roots;

    public RootMapping(String authority, Map<String, File> roots) {
        this.authority = authority;
        this.roots = roots;
    }
}
