/*
 * Stores the diary list as one JSON string, so every save or delete reads the whole list, changes
 * it and writes all of it back.
 */
package app.module.diary.core.data

import app.util.common.SpUtils
import com.google.gson.Gson
import com.prironix.yyuio.rtfgc.llesz.DiaryBean

/** All saved diaries, kept as one JSON list in SpUtils. */
object DiaryRepository {
    private const val KEY = "diary_list"
    private val gson = Gson()

    fun getAll(): List<DiaryBean> {
        // A missing key gives an empty list.
        val json = SpUtils.getString(KEY) ?: return emptyList()
        return gson.fromJson(json, Array<DiaryBean>::class.java).toList()
    }

    /** A diary with the same id is replaced in place; a new id is added at the end. */
    fun save(diary: DiaryBean) {
        // Replacing in place keeps the diary's position in the list.
        val list = getAll().toMutableList()
        val index = list.indexOfFirst { it.id == diary.id }
        if (index >= 0) list[index] = diary else list.add(diary)
        SpUtils.put(KEY, gson.toJson(list))
    }

    fun delete(id: Int) {
        // Removes every diary with that id; an unknown id writes the list back unchanged.
        SpUtils.put(KEY, gson.toJson(getAll().filter { it.id != id }))
    }
}
