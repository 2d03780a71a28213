// Stand-in for kotlinx.coroutines flow internals known here only by short names.
package d6

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/** Thrown by a collector to stop the flow it collects; owner is that collector. */
class a_2(val owner: Any) : CancellationException("Flow was aborted, no more elements needed")

/** Emits each value to downstream. */
class c_2(val downstream: FlowCollector<Any?>, continuation: Continuation<*>?, arity: Int) {
    suspend operator fun invoke(value: Any?) = downstream.emit(value)
}

object i_2 {
    /** Runs block(value) in context; state is the context's element count from e6.a_2.k. */
    suspend fun b(context: CoroutineContext, value: Any?, state: Any, block: c_2) =
        withContext(context) { block(value) }
}
