/*
 * Lets a lambda serve as the drop test that GuardedFlow applies to each value.
 */
package app.datastore.flow

/**
 * Answers true for a value that GuardedFlow kind 1 should still drop.
 */
fun interface SkipPredicate {
    operator fun invoke(value: Any?): Boolean
}
