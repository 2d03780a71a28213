/*
 * Hands out the app's preferences DataStore, one instance per file path for the whole process, and
 * turns values read from it back into numbers where the text is decimal. For example
 * convertPreference("1.5", 0.0) gives 1.5, convertPreference("abc", 0.0) gives "abc", a non-String
 * such as 5 stays 5, and convertPreference(null, 0.0) gives 0.0.
 */
package app.datastore.flow

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import java.io.File

// DataStore allows one active instance per file in a process, so each file's store is kept.
private val stores = HashMap<String, DataStore<Preferences>>()

/**
 * The app's preferences, stored in files/datastore/settings.preferences_pb.
 */
val Context.dataStore: DataStore<Preferences>
    get() {
        val file = File(filesDir, "datastore/settings.preferences_pb")
        // The lock keeps two threads that ask at once from both creating a store for the same
        // file; getOrPut creates it only the first time a path is seen, so every later Context
        // gets the same instance.
        return synchronized(stores) {
            stores.getOrPut(file.absolutePath) { PreferenceDataStoreFactory.create { file } }
        }
    }

/**
 * Turns stored text back into its value: decimal text gives a Double, other text stays as it is,
 * and nothing stored gives the fallback.
 */
fun convertPreference(value: Any?, fallback: Any?): Any? =
    if (value == null) fallback else (value as? String)?.toDoubleOrNull() ?: value
