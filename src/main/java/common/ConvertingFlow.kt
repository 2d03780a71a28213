/*
 * Exposes one preference as a cold flow: each collect collects the Preferences flow again and
 * passes every snapshot to a new GuardedFlow built from the downstream collector, the key and
 * helper.
 */
package common

import app.datastore.flow.GuardedFlow
import app.datastore.flow.PreferencesHelper
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The value stored under key in each snapshot of flow, converted to a Double through GuardedFlow,
 * or helper's fallback when nothing is stored.
 */
class ConvertingFlow(
    val flow: Flow<Preferences>,
    val key: Preferences.Key<*>,
    val helper: PreferencesHelper,
    val kind: Int,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(GuardedFlow(collector, key, helper))
    }
}
