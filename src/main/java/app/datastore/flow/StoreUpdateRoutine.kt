package app.datastore.flow

import androidx.datastore.preferences.core.stringPreferencesKey
import common.ConvertingFlow
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * keyName is the preference key name. Kind 0, 2 and any other value read through
 * PreferenceValueFlow kinds 0, 1 and 2, while kind 1 converts through ConvertingFlow.
 */
class StoreUpdateRoutine(
    val keyName: String,
    val helper: PreferencesHelper,
    val result: Ref.ObjectRef<Any?>,
    val kind: Int,
) {
    // Reads the first value stored under the key into the result holder.
    suspend operator fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val key = stringPreferencesKey(keyName)
                val data = helper.context.dataStore.data
                // first() takes one snapshot and cancels the collection, so later store changes
                // never reach result. It throws if the flow completes without emitting.
                result.element = PreferenceValueFlow(data, key, 0).first()
            }
            1 -> {
                val key = stringPreferencesKey(keyName)
                val data = helper.context.dataStore.data
                result.element = ConvertingFlow(data, key, helper, 5).first()
            }
            2 -> {
                val key = stringPreferencesKey(keyName)
                val data = helper.context.dataStore.data
                result.element = PreferenceValueFlow(data, key, 1).first()
            }
            else -> {
                val key = stringPreferencesKey(keyName)
                val data = helper.context.dataStore.data
                result.element = PreferenceValueFlow(data, key, 2).first()
            }
        }
    }
}
