/*
 * Shows one diary entry, either to write a new one or to view a stored one, and saves it through
 * DiaryRepository. A caller passes the diary and an optional change listener to launch, which
 * keeps both in companion fields before starting the screen. The screen therefore works on
 * whatever diary the latest launch passed. An id of 0 marks a new diary: setupData shows the save
 * button and picks the next id. Any other id fills the inputs, locks them, and shows edit and
 * delete instead. Saving copies the inputs and chosen beans into that same diary object, stores
 * the highest id so far under "diary_id", saves the diary, notifies the listener and closes.
 */
package com.prironix.yyuio.rtfgc

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.prironix.yyuio.llokj.BaseActivity
import com.prironix.yyuio.rtfgc.llesz.DiaryBean
import com.prironix.yyuio.rtfgc.llesz.FeelBean
import com.prironix.yyuio.rtfgc.llesz.ImageBean
import com.prironix.yyuio.rtfgc.llesz.WeatherBean
import com.xd.powersave.justfun.R

import app.util.common.StatusBarUtils
import app.util.common.ViewUtils
import app.util.common.SpUtils
import app.module.diary.core.dialog.ExitConfirmDialog
import app.module.diary.core.dialog.SaveConfirmDialog
import app.module.diary.core.data.DiaryRepository
import app.module.diary.core.listener.OnDiaryChangedListener

class LPOTS : BaseActivity() {
    /**
     * The id that saveDiary writes into the diary. For a new diary it is one more than the stored
     * highest id; for an existing diary it is that diary's own id.
     */
    @JvmField var diaryId = 0
    /**
     * Date parts taken from the diary. Indexes 1 and 2 give the month and day shown, so the array
     * must hold at least three items and be non-null when setupData ends.
     */
    var timeParts: IntArray? = null
    /**
     * The chosen weather, feel and image beans get defaults only when an existing diary is opened.
     * For a new diary they stay null unless something else sets them, and saveDiary stores them as
     * they are.
     */
    var weatherBean: WeatherBean? = null
    var imageBean: ImageBean? = null
    var diaryContent: String? = ""
    var diaryTitle: String? = ""
    var feelBean: FeelBean? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_write_diary
    }

    override fun setupData() {
        if (currentDiary?.id == 0) {
            findViewById<TextView>(R.id.iv_write_diary_save).visibility = View.VISIBLE
            findViewById<View>(R.id.iv_write_diary_edit).visibility = View.GONE
            findViewById<View>(R.id.iv_write_diary_delete).visibility = View.GONE
            // With an empty repository the first diary gets id 1, whatever is stored. Otherwise a
            // stored "diary_id" of 7 gives 8.
            if (DiaryRepository.getAll().size == 0) {
                diaryId = 1
            } else {
                diaryId = getDiaryId() + 1
            }
            timeParts = currentDiary?.time
        } else {
            findViewById<TextView>(R.id.iv_write_diary_save).visibility = View.GONE
            findViewById<View>(R.id.iv_write_diary_edit).visibility = View.VISIBLE
            findViewById<View>(R.id.iv_write_diary_delete).visibility = View.VISIBLE

            this.diaryId = currentDiary?.id ?: 0
            timeParts = currentDiary?.time
            diaryTitle = currentDiary?.title
            diaryContent = currentDiary?.content
            // The defaults fill the rows and keep saveDiary from writing null beans for an
            // existing diary that had none.
            weatherBean = if (currentDiary?.weatherBean != null) {
                currentDiary?.weatherBean
            } else {
                WeatherBean(R.mipmap.icon_59, "晴天")
            }
            feelBean = if (currentDiary?.feelBean != null) {
                currentDiary?.feelBean
            } else {
                FeelBean(R.mipmap.icon_31,  "幸福")
            }
            imageBean=if (currentDiary?.imageBean != null) {
                currentDiary?.imageBean
            } else {
                ImageBean( R.mipmap.ic_launcher)
            }
            findViewById<EditText>(R.id.et_title).setText(diaryTitle)
            findViewById<EditText>(R.id.et_content).setText(diaryContent)
            updateWeatherView()
            updateFeelView()
            updateImageView()
            // Both text fields and all three selector rows are disabled, so a viewed diary cannot
            // be changed while it stays in this state.
            findViewById<EditText>(R.id.et_title).isEnabled=false
            findViewById<EditText>(R.id.et_content).isEnabled=false
            findViewById<LinearLayout>(R.id.ll_img).isEnabled=false
            findViewById<LinearLayout>(R.id.ll_select_weather).isEnabled=false
            findViewById<LinearLayout>(R.id.ll_select_feel).isEnabled=false
        }
        // month and day of the diary date
        findViewById<TextView>(R.id.tv_date).setText(
            timeParts!!.get(1).toString() + "月" + timeParts!!.get(2) + "日"
        )
    }
    /**
     * When true, confirmExit and onSaveClicked treat the diary like a new one: leaving may ask for
     * confirmation, and saving validates and writes without the save dialog. It starts false and
     * nothing in this class sets it.
     */
    var forceEdit: Boolean=false
    override fun setupView(bundle: Bundle?) {
        StatusBarUtils.setStatusBarPadding(this,findViewById<RelativeLayout>(R.id.rl_write_top))
        StatusBarUtils.setLightMode(this,false)
        SpUtils.put("isFirst", true)
        SpUtils.put(
            "isFirst4",
            true
        )
        (findViewById<TextView>(R.id.tv_title)).setText("日记详情页")
        // The back icon takes the same path as the hardware back key.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(View.OnClickListener {
            confirmExit()
        })
        // The save, edit and delete buttons get listener objects that hold this activity, so what
        // a click does is decided in those classes.
        ViewUtils.bind(
            findViewById<TextView>(R.id.iv_write_diary_save),
            SaveClickListener(this)
        )
        ViewUtils.bind(
            findViewById<View>(R.id.iv_write_diary_edit),
            EditClickListener(this)
        )
        ViewUtils.bind(
            findViewById<View>(R.id.iv_write_diary_delete),
            DeleteClickListener(this)
        )

        findViewById<LinearLayout>(R.id.ll_img).setOnClickListener(ImageSelectListener( this))
        findViewById<LinearLayout>(R.id.ll_select_weather).setOnClickListener(WeatherSelectListener( this))
        findViewById<LinearLayout>(R.id.ll_select_feel).setOnClickListener (FeelSelectListener( this))

        findViewById<EditText>(R.id.et_title).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
            }

            // This check runs after every edit, so save stays enabled only while both the title
            // and the content have text.
            override fun afterTextChanged(editable: Editable?) {
                (findViewById<TextView>(R.id.iv_write_diary_save)).setEnabled(hasTitleAndContent())
            }
        })
        findViewById<EditText>(R.id.et_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                (findViewById<TextView>(R.id.iv_write_diary_save)).setEnabled(hasTitleAndContent())
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit()
            // Returning true consumes the key, so the screen closes only by way of confirmExit.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    fun confirmExit() {
        if (currentDiary?.id == 0||forceEdit) {
            // Confirmation appears only when both fields have text. If either is empty, the screen
            // closes at once and the typed text is dropped without saving.
            if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_title).getText().toString()) && !TextUtils.isEmpty(
                    (findViewById<EditText>(R.id.et_content)).getText().toString()
                )
            ) {
                ExitConfirmDialog(this).apply {
                    setOnConfirmListener {
                        finish()
                    }
                }.show()
            } else {
                finish()
            }
        } else {
            finish()
        }
    }
    /**
     * Shows the chosen feel on its row: the row gets the ic_bg_log background, the bean's icon,
     * and its name in white. Nothing changes when no feel is set.
     */
    fun updateFeelView() {
        if (this.feelBean == null) {
            return
        }
        findViewById<LinearLayout>(
            R.id.ll_select_feel
        ).setBackgroundResource(R.drawable.ic_bg_log)
        findViewById<ImageView>(R.id.iv_add_feel).setImageResource(this.feelBean!!.getIconId())
        (findViewById<TextView>(
            R.id.tv_add_feel
        )).setText(this.feelBean!!.getName())
        (findViewById<TextView>(
            R.id.tv_add_feel
        )).setTextColor(Color.parseColor("#ffffff"))
    }
    /**
     * Returns the highest id stored so far, as written by putDiaryId.
     */
    fun getDiaryId(): Int {
        return SpUtils.getInt("diary_id")
    }
    companion object {
        /**
         * Set by launch and read by setupData, confirmExit, onSaveClicked and saveDiary. An id of
         * 0 means the diary is new.
         */
        var currentDiary: DiaryBean? = null
        /**
         * Receives "add" from saveDiary after each save. When it is null, no one is notified.
         */
        private var statsListener: OnDiaryChangedListener? = null

        /**
         * The screen reads these fields rather than intent extras, so they must be set before
         * startActivity.
         */
        fun launch(
            activity: Activity,
            diaryBean: DiaryBean,
            listener: OnDiaryChangedListener? = null
        ) {
            currentDiary = diaryBean
            statsListener = listener
            activity.startActivity(Intent(activity, LPOTS::class.java))
        }
    }

    fun hasTitleAndContent(): Boolean {
        // Counts text made only of spaces as present, just as TextUtils.isEmpty does in
        // onSaveClicked.
        return findViewById<EditText>(R.id.et_title).getText().length > 0 &&  findViewById<EditText>(R.id.et_content).getText().length > 0
    }

    /**
     * Mirrors updateFeelView for the weather row.
     */
    fun updateWeatherView() {
        if (this.weatherBean == null) {
            return
        }
        findViewById<LinearLayout>(
            R.id.ll_select_weather
        ).setBackgroundResource(R.drawable.ic_bg_log)
        findViewById<ImageView>(R.id.iv_add_weather).setImageResource(this.weatherBean!!.getIconId())
        (findViewById<TextView>(
            R.id.tv_add_weather
        )).setText(this.weatherBean!!.getName())
        (findViewById<TextView>(
            R.id.tv_add_weather
        )).setTextColor(Color.parseColor("#ffffff"))
    }

    /**
     * Replaces the placeholder with the chosen image. The row background is cleared by passing
     * resource 0, the default layout is hidden, and the image view shows the bean's icon.
     */
    fun updateImageView() {
        if (this.imageBean == null) {
            return
        }
        findViewById<LinearLayout>(R.id.ll_img)
            .setBackgroundResource(0)
        findViewById<LinearLayout>(R.id.ll_default).visibility =
            View.GONE
        findViewById<ImageView>(R.id.iv_select).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_select)
            .setImageResource(this.imageBean!!.getIconId())
    }

    fun onSaveClicked() {
        // An existing diary that is not in forceEdit mode goes through SaveConfirmDialog, and its
        // SaveConfirmAction decides what follows. No validation happens here in that case.
        if (currentDiary?.id != 0 && !forceEdit) {
            SaveConfirmDialog(this).apply {
                setOnConfirmListener( SaveConfirmAction( this@LPOTS))
            }.show()
            return
        }
        // The title is checked before the content, so when both are empty only the title message
        // appears.
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_title).getText().toString())) {
            Toast.makeText(this, "请编辑日记标题", Toast.LENGTH_SHORT).show()
            return
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_content).getText().toString())) {
            Toast.makeText(this, "请编辑日记内容", Toast.LENGTH_SHORT).show()
            return
        }
        saveDiary()
    }

    fun saveDiary() {

        // Keeps the larger of the stored latest id and this one, so the next new diary gets one
        // more than any stored id, also after an older diary is edited.
        putDiaryId(
            maxOf(getDiaryId(), this.diaryId)
        )
        // These assignments change the shared currentDiary object itself. It is the same DiaryBean
        // reference that the caller passed to launch, so the caller's object changes too.
        currentDiary?.id=diaryId
        currentDiary?.time=timeParts
        currentDiary?.title=findViewById<EditText>(R.id.et_title).getText().toString()
        currentDiary?.content=findViewById<EditText>(R.id.et_content).getText().toString()
        currentDiary?.weatherBean=weatherBean
        currentDiary?.feelBean=feelBean
        currentDiary?.imageBean=imageBean

        if (currentDiary != null) {
            DiaryRepository.save(currentDiary!!)
        }
        // The listener hears "add" for both new and edited diaries, and then the screen closes.
        statsListener?.onDiaryChanged("add")
        finish()

    }

    /**
     * Writes under "diary_id", the key that getDiaryId reads.
     */
    fun putDiaryId(i: Int) {
        SpUtils.put("diary_id", i)
    }


}
