/*
 * Unwraps values for the delegate: kind 0 emits the key set of each Preferences snapshot, and
 * other kinds emit, rethrow or reject each value by its state subtype.
 */
package app.datastore.flow

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DataStoreReader(
    val delegate: FlowCollector<Any?>,
    val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            // An empty store emits an empty set rather than nothing.
            0 -> delegate.emit((value as Preferences).asMap().keys)
            else -> {
                when (val state = value as u0.x0_2) {
                    is u0.q0 -> throw state.b
                    is u0.d_2 -> delegate.emit(state.b)
                    is u0.o0_2, is u0.y0_2 -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
