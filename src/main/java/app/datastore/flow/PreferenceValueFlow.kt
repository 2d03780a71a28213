/*
 * Exposes one preference as a cold flow: each collect collects the Preferences flow again and
 * passes every snapshot to a new ActionRunner built from the downstream collector, key and kind.
 */
package app.datastore.flow

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The value stored under key in each snapshot of flow, read through ActionRunner of the same kind.
 */
class PreferenceValueFlow(
    val flow: Flow<Preferences>,
    val key: Preferences.Key<*>,
    val kind: Int,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(ActionRunner(collector, key, kind))
    }
}
