/*
 * Acts as a collector whose mode is fixed by its constructor, with its untyped fields cast back
 * per kind. Kind 0 looks up one key in each Preferences snapshot, converts it against the helper's
 * fallback and emits a Double or null. Kind 1 drops leading values while a skip predicate holds,
 * then forwards all. Kind 2 passes each value on with state captured from the context.
 */
package app.datastore.flow

import androidx.datastore.preferences.core.Preferences
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class GuardedFlow : FlowCollector<Any?> {
    val kind: Int
    val collector: Any
    val state: Any
    val block: Any

    constructor(downstream: FlowCollector<Any?>, context: CoroutineContext) {
        kind = 2
        collector = context
        state = e6.a_2.k(context)
        block = d6.c_2(downstream, null, 2)
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val downstream = collector as FlowCollector<Any?>
                // A missing key gives null, which is still converted with the fallback, and a
                // non-Double result fails the cast.
                val number = convertPreference(
                    (value as Preferences)[state as Preferences.Key<Any?>],
                    (block as PreferencesHelper).fallbackValue,
                ) as Double?
                downstream.emit(number)
            }
            1 -> {
                // Once a value fails the skip predicate, every later value is passed on.
                val matched = state as Ref.BooleanRef
                // With a predicate true for 1, the values 1, 1, 5, 1 emit 5 and then 1.
                if (matched.element) {
                    (collector as FlowCollector<Any?>).emit(value)
                    return
                }
                if (!(block as SkipPredicate)(value)) {
                    matched.element = true
                    (collector as FlowCollector<Any?>).emit(value)
                }
            }
            else -> d6.i_2.b(collector as CoroutineContext, value, state, block as d6.c_2)
        }
    }

    constructor(matched: Ref.BooleanRef, downstream: FlowCollector<Any?>, predicate: SkipPredicate) {
        kind = 1
        state = matched
        collector = downstream
        block = predicate
    }

    constructor(downstream: FlowCollector<Any?>, key: Preferences.Key<*>, helper: PreferencesHelper) {
        kind = 0
        collector = downstream
        state = key
        block = helper
    }
}
