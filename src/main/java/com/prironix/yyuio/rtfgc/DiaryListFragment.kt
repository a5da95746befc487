/*
 * The diary tab, listing stored diaries from DiaryRepository as month, day and title lines. The
 * list is rebuilt in onResume and whenever the listener handed to LPOTS fires. The write button
 * opens LPOTS with a new DiaryBean of id 0, dated today.
 */
package com.prironix.yyuio.rtfgc

import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import app.module.diary.core.data.DiaryRepository
import app.module.diary.core.listener.OnDiaryChangedListener
import com.app.main.base.BaseFragment
import com.prironix.yyuio.rtfgc.llesz.DiaryBean
import com.xd.powersave.justfun.R
import java.util.Calendar

/** The diary tab: a new diary dated today, and the stored diaries, each opened by a tap. */
class DiaryListFragment : BaseFragment() {

    private val listener = OnDiaryChangedListener { showDiaries() }

    override fun getLayoutId() = R.layout.fragment_diary_list

    override fun setupViews() {
        requireView().findViewById<TextView>(R.id.tv_write_diary).setOnClickListener {
            val today = Calendar.getInstance()
            // Calendar.MONTH counts from zero, hence the +1: March is read as 2 and stored as 3.
            val time = intArrayOf(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH))
            LPOTS.launch(requireActivity(), DiaryBean(0, time), listener)
        }
    }

    override fun onPostCreate() {}

    override fun onResume() {
        super.onResume()
        showDiaries()
    }

    private fun showDiaries() {
        val diaries = DiaryRepository.getAll()
        // Returns with no change if the fragment has no view at the moment.
        val list = view?.findViewById<ListView>(R.id.lv_diary) ?: return
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1,
            diaries.map { "${it.time!![1]}月${it.time!![2]}日  ${it.title}" })
        // position indexes the same diaries list the adapter was built from, so each row opens its
        // own diary.
        list.setOnItemClickListener { _, _, position, _ -> LPOTS.launch(requireActivity(), diaries[position], listener) }
    }
}
