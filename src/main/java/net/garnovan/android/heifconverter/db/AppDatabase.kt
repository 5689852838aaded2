/*
 * Room database that exposes its item DAO; itemDao only delegates to the abstract, nullable
 * getItemDao.
 */
package net.garnovan.android.heifconverter.db

import androidx.room.RoomDatabase
import app.convert.db.ItemDao

abstract class AppDatabase : RoomDatabase() {
    abstract fun getItemDao(): ItemDao?

    fun itemDao(): ItemDao? = getItemDao()
}
