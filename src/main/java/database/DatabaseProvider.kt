/*
 * Each init builds a fresh database and replaces the held one; getDatabase and database read the
 * same field.
 */
package database

import android.content.Context
import androidx.room.Room
import net.garnovan.android.heifconverter.db.AppDatabase

/** Holds the converter's Room database, opened once by [init] (MainApplication names it "avico"). */
object DatabaseProvider {
    private var instance: AppDatabase? = null

    fun init(context: Context, name: String) {
        // Using the application context keeps the held database from holding an activity.
        instance = Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, name).build()
    }

    /** Null until [init] has run. */
    fun getDatabase(): AppDatabase? = instance

    fun database(): AppDatabase? = instance
}
