/*
 * Checks under Robolectric how the preference flow classes read and pass on values:
 * StoreUpdateRoutine against the real DataStore, ActionRunner stopping at the first value that
 * fails its predicate, DataStoreReader's unwrapping, and GuardedFlow's dropping and its switch of
 * context.
 */
package app.datastore.flow

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.mutablePreferencesOf
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FlowTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so seen starts empty in each; the collector
     * appends every value it is sent.
     */
    private val seen = mutableListOf<Any?>()
    private val collector = FlowCollector<Any?> { seen.add(it) }

    private fun read(key: String, kind: Int): Any? = runBlocking {
        val result = Ref.ObjectRef<Any?>()
        // The helper's 9.0 is what an absent key must read as under kind 1; the routine reports
        // through result rather than returning.
        StoreUpdateRoutine(key, PreferencesHelper(context, 9.0), result, kind).invoke(this)
        result.element
    }

    @Test
    fun storeUpdateRoutineReadsEachKind() {
        runBlocking {
            // Both values are stored as text; only kind 1 is expected to turn them into numbers.
            context.dataStore.edit {
                it[stringPreferencesKey("speed")] = "1.5"
                it[stringPreferencesKey("name")] = "abc"
            }
        }
        // Kinds 0, 2 and 3 return the stored text unchanged.
        assertEquals(listOf("1.5", "1.5", "1.5"), listOf(0, 2, 3).map { read("speed", it) })
        assertEquals(1.5, read("speed", 1))
        // A missing key gives the helper's fallback under kind 1 but null under kind 0.
        assertEquals(9.0, read("absent", 1))
        assertEquals(null, read("absent", 0))
        // Text that is not a number cannot come back as one under kind 1, and the test expects a
        // ClassCastException for it.
        assertThrows(ClassCastException::class.java) { read("name", 1) }
    }

    @Test
    fun actionRunnerTakesWhileAndAborts() {
        // The predicate passes while the value is below 3.
        val runner = ActionRunner(u0.o_2 { (it as Int) < 3 }, collector)
        val abort = assertThrows(d6.a_2::class.java) { runBlocking { flowOf(1, 2, 3, 1).collect(runner) } }
        assertEquals(runner, abort.owner)
        // Only 1 and 2 arrive: the first 3 ends the collect with an exception tied to this runner,
        // so the final 1 is never sent, although it would pass.
        assertEquals(listOf(1, 2), seen)
    }

    @Test
    fun dataStoreReaderUnwraps(): Unit = runBlocking {
        DataStoreReader(collector, 0).emit(mutablePreferencesOf(stringPreferencesKey("k") to "v"))
        // Kind 0 must send on the key set of each Preferences snapshot.
        assertEquals(setOf(stringPreferencesKey("k")), seen[0])
        val reader = DataStoreReader(collector, 1)
        reader.emit(u0.d_2("data"))
        assertEquals("data", seen[1])
        val failure = IllegalStateException("read")
        // The very failure instance must come back, not a wrapper around it.
        assertEquals(failure, assertThrows(IllegalStateException::class.java) { runBlocking { reader.emit(u0.q0(failure)) } })
        assertThrows(IllegalStateException::class.java) { runBlocking { reader.emit(u0.o0_2()) } }
        assertThrows(IllegalStateException::class.java) { runBlocking { reader.emit(u0.y0_2()) } }
        // An anonymous subclass the reader has no branch for must fail with
        // NoWhenBranchMatchedException.
        assertThrows(NoWhenBranchMatchedException::class.java) { runBlocking { reader.emit(object : u0.x0_2() {}) } }
    }

    @Test
    fun guardedFlowDropsWhileAndEmitsInContext(): Unit = runBlocking {
        // Values are dropped only until one fails the predicate: 1 is dropped, 2 passes, and after
        // that even the final 1 is kept.
        flowOf(1, 2, 3, 1).collect(GuardedFlow(Ref.BooleanRef(), collector, SkipPredicate { (it as Int) < 2 }))
        assertEquals(listOf(2, 3, 1), seen)
        val names = mutableListOf<String?>()
        val inContext = GuardedFlow({ names.add(currentCoroutineContext()[CoroutineName]?.name) }, CoroutineName("store"))
        // emit must run the downstream collector inside the CoroutineName given to the
        // constructor, not in the test's own context.
        inContext.emit(1)
        assertEquals(listOf("store"), names)
    }
}
