/*
 * Covers the LPOTS diary editor and its repository. Screens are opened through LPOTS.launch, so
 * the editor gets exactly the intent launch builds. A bean with id 0 opens a blank, editable page;
 * a saved bean opens read-only until edit is pressed. Clicks advance the system clock first so no
 * click falls inside a click interval. Results are read from DiaryRepository, from the diary list
 * on the home screen, and from an optional change listener.
 */
package com.prironix.yyuio.rtfgc

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import app.module.diary.core.data.DiaryRepository
import app.module.diary.core.listener.OnDiaryChangedListener
import com.main.ui.MainActivity
import com.prironix.yyuio.rtfgc.llesz.DiaryBean
import com.xd.powersave.justfun.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DiaryTest {
    /**
     * The middle value is shown as the month as it stands, with no +1.
     */
    private val day = intArrayOf(2024, 5, 3)

    private fun open(diary: DiaryBean, listener: OnDiaryChangedListener? = null): LPOTS {
        // A plain activity serves only as the context that launch starts from.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LPOTS.launch(host, diary, listener)
        // The editor is built from the intent launch produced, so its extras are exactly what
        // launch put there.
        return Robolectric.buildActivity(LPOTS::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    private fun LPOTS.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun LPOTS.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun LPOTS.click(id: Int) {
        // Moves the system clock a second ahead before each click so no click is dropped as too
        // quick.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        findViewById<View>(id).performClick()
    }

    private fun pick(index: Int) =
        ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.ll_choices).getChildAt(index).performClick()

    private fun writeNew(title: String, content: String, listener: OnDiaryChangedListener? = null): LPOTS {
        // Id 0 marks a new diary to be written.
        val screen = open(DiaryBean(0, day), listener)
        screen.type(R.id.et_title, title)
        screen.type(R.id.et_content, content)
        screen.click(R.id.iv_write_diary_save)
        return screen
    }

    @Test
    fun newDiaryChecksFieldsThenSavesWithNextId() {
        val heard = mutableListOf<String>()
        val screen = open(DiaryBean(0, day)) { heard.add(it) }
        assertEquals("5月3日", screen.text(R.id.tv_date))
        screen.click(R.id.iv_write_diary_save)
        // An empty title is checked before the content.
        assertEquals("请编辑日记标题", ShadowToast.getTextOfLatestToast())
        screen.type(R.id.et_title, "周末")
        screen.click(R.id.iv_write_diary_save)
        assertEquals("请编辑日记内容", ShadowToast.getTextOfLatestToast())
        screen.type(R.id.et_content, "去爬山")
        screen.click(R.id.iv_write_diary_save)
        // One save of a new diary tells the listener "add" once.
        assertEquals(listOf("add"), heard)
        assertTrue(screen.isFinishing)
        assertTrue(writeNew("周日", "看书").isFinishing)
        // The two new diaries get ids 1 and 2 in the order they were saved.
        assertEquals(listOf(1 to "周末", 2 to "周日"), DiaryRepository.getAll().map { it.id to it.title })
    }

    @Test
    fun diaryTabWritesAListedDiaryThatATapOpensReadOnly() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tv_tab_diary).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.tv_write_diary).performClick()
        val screen = Robolectric.buildActivity(LPOTS::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val today = Calendar.getInstance()
        // Opened from the tab, the page shows today; Calendar's month is zero-based, hence the +1.
        assertEquals("${today.get(Calendar.MONTH) + 1}月${today.get(Calendar.DAY_OF_MONTH)}日", screen.text(R.id.tv_date))
        screen.type(R.id.et_title, "周末")
        screen.type(R.id.et_content, "去爬山")
        screen.click(R.id.iv_write_diary_save)
        val list = main.findViewById<ListView>(R.id.lv_diary)
        // Each list row reads date, two spaces, title.
        assertEquals(screen.text(R.id.tv_date) + "  周末", list.adapter.getItem(0))
        shadowOf(list).performItemClick(0)
        // Tapping the row opens the editor again, read-only.
        val reopened = Robolectric.buildActivity(LPOTS::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("周末", reopened.text(R.id.et_title))
        assertFalse(reopened.findViewById<EditText>(R.id.et_title).isEnabled)
    }

    @Test
    fun savedDiaryOpensReadOnlyThenEditUpdatesItAndNewIdsStayUnique() {
        writeNew("周末", "去爬山")
        writeNew("周日", "看书")
        val screen = open(DiaryRepository.getAll()[0])
        // A saved diary opens locked and without its save button, with the default weather and
        // feel filled in.
        assertFalse(screen.findViewById<EditText>(R.id.et_title).isEnabled)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.iv_write_diary_save).visibility)
        assertEquals("晴天", screen.text(R.id.tv_add_weather))
        assertEquals("幸福", screen.text(R.id.tv_add_feel))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.iv_select).visibility)
        // Edit unlocks the fields and brings the save button back.
        screen.click(R.id.iv_write_diary_edit)
        assertTrue(screen.findViewById<EditText>(R.id.et_content).isEnabled)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.iv_write_diary_save).visibility)
        screen.type(R.id.et_content, "去看海")
        screen.click(R.id.iv_write_diary_save)
        // Saving an edit updates the entry in place and keeps its weather.
        val saved = DiaryRepository.getAll()[0]
        assertEquals("去看海", saved.content)
        assertEquals("晴天", saved.weatherBean?.getName())
        writeNew("周一", "上班")
        // A diary written after the edit gets id 3, so editing took no id.
        assertEquals(listOf(1 to "周末", 2 to "周日", 3 to "周一"), DiaryRepository.getAll().map { it.id to it.title })
    }

    @Test
    fun pickersUpdateViewsAndAreSaved() {
        val screen = open(DiaryBean(0, day))
        screen.click(R.id.ll_select_weather)
        // Index 2 of the weather picker, then 3 of the feel picker and 1 of the image picker.
        // Picking an image hides the placeholder.
        pick(2)
        assertEquals("下雨", screen.text(R.id.tv_add_weather))
        screen.click(R.id.ll_select_feel)
        pick(3)
        assertEquals("生气", screen.text(R.id.tv_add_feel))
        screen.click(R.id.ll_img)
        pick(1)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_default).visibility)
        screen.type(R.id.et_title, "雨天")
        screen.type(R.id.et_content, "在家")
        screen.click(R.id.iv_write_diary_save)
        val saved = DiaryRepository.getAll().single()
        assertEquals("下雨", saved.weatherBean?.getName())
        assertEquals("生气", saved.feelBean?.getName())
        // The saved image choice holds the forest mipmap.
        assertEquals(R.mipmap.ic_diary_image_forest, saved.imageBean?.getIconId())
    }

    @Test
    fun leavingAsksOnlyWithTitleAndContentAndDeleteRemoves() {
        val onlyTitle = open(DiaryBean(0, day))
        onlyTitle.type(R.id.et_title, "周末")
        // With only a title filled in, back leaves without asking.
        onlyTitle.click(R.id.iv_back)
        assertTrue(onlyTitle.isFinishing)

        val full = open(DiaryBean(0, day))
        full.type(R.id.et_title, "周末")
        full.type(R.id.et_content, "去爬山")
        full.click(R.id.iv_back)
        // With both title and content, back holds the page open behind a confirm dialog.
        assertFalse(full.isFinishing)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm_ok).performClick()
        assertTrue(full.isFinishing)

        writeNew("周末", "去爬山")
        val saved = open(DiaryRepository.getAll()[0])
        // Delete empties the repository and closes the page.
        saved.click(R.id.iv_write_diary_delete)
        assertTrue(DiaryRepository.getAll().isEmpty())
        assertTrue(saved.isFinishing)
    }
}
