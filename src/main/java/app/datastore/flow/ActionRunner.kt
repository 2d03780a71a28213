/*
 * Forwards values to the next collector in one of two ways, set by the constructor. Kinds 0 to 3
 * emit the entry for one key from each Preferences snapshot. Kind 4 calls the source on each value
 * and emits the value only while that call returns true.
 */
package app.datastore.flow

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ActionRunner : FlowCollector<Any?> {
    val kind: Int
    val next: FlowCollector<Any?>
    val source: Any

    constructor(source: u0.o_2, next: FlowCollector<Any?>) {
        kind = 4
        this.source = source
        this.next = next
    }

    constructor(next: FlowCollector<Any?>, key: Preferences.Key<*>, kind: Int) {
        this.kind = kind
        this.next = next
        this.source = key
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            // Emits the value stored under the key.
            0, 1, 2, 3 -> next.emit((value as Preferences)[source as Preferences.Key<Any?>])
            else -> {
                // Passes values on while the predicate accepts them, then aborts the collection.
                if ((source as u0.o_2)(value)) {
                    next.emit(value)
                } else {
                    // Throwing stops the upstream emitter instead of letting it move on to the
                    // next value.
                    throw d6.a_2(this)
                }
            }
        }
    }
}
