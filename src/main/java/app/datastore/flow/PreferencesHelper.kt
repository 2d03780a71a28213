package app.datastore.flow

import android.content.Context

/**
 * The context whose DataStore is read, and the value a read gives when nothing is stored.
 */
class PreferencesHelper(
    val context: Context,
    val fallbackValue: Any?,
)
