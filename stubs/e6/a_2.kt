// Stand-in for kotlinx.coroutines thread-context internals known here only by a short name.
package e6

import kotlin.coroutines.CoroutineContext

object a_2 {
    /** The number of elements in context. */
    fun k(context: CoroutineContext): Any = context.fold(0) { count, _ -> count + 1 }
}
