// Stand-in for DataStore's internal state types and a predicate, known here only by short names.
package u0

abstract class x0_2

class q0(val b: Throwable) : x0_2()

class d_2(val b: Any?) : x0_2()

class o0_2 : x0_2()

class y0_2 : x0_2()

fun interface o_2 {
    operator fun invoke(value: Any?): Boolean
}
