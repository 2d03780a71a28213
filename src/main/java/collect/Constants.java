/*
 * Holds the one shared empty list used where a list has no elements.
 */
package collect;

import java.util.Collections;
import java.util.List;

public final class Constants {
    // Shared and immutable: callers replace it with a new list instead of adding to it.
    public static final List EMPTY_LIST = Collections.emptyList();

    private Constants() {
    }
}
