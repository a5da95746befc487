/*
 * Each property is an extension getter that calls findViewById on every access, so nothing is
 * cached. A property read on an activity whose content has no such id throws, because the declared
 * type is non-null.
 */
package kotlinx.android.synthetic.main.activity_cooling

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.core.ui.CircleProgressView
import com.xd.powersave.justfun.R

// The views of R.layout.activity_cooling that PowerOptimizeActivity uses, as the synthetic
// accessors of the removed Kotlin Android Extensions plugin gave them.
val Activity.rl_top: RelativeLayout get() = findViewById(R.id.rl_top)
/**
 * The declared type must match the view class that the layout gives this id, or the first access
 * fails with a ClassCastException; the same holds for every getter below.
 */
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tv_available_time: TextView get() = findViewById(R.id.tv_available_time)
val Activity.tv_add_time: TextView get() = findViewById(R.id.tv_add_time)
val Activity.tv_day: TextView get() = findViewById(R.id.tv_day)
val Activity.tv_health: TextView get() = findViewById(R.id.tv_health)
val Activity.tv_technology: TextView get() = findViewById(R.id.tv_technology)
val Activity.circle_progress: CircleProgressView get() = findViewById(R.id.circle_progress)
val Activity.tv_temp: TextView get() = findViewById(R.id.tv_temp)
val Activity.tv_temp_one: TextView get() = findViewById(R.id.tv_temp_one)
val Activity.tv_voltage: TextView get() = findViewById(R.id.tv_voltage)
val Activity.ly_cooling_bg: LinearLayout get() = findViewById(R.id.ly_cooling_bg)
val Activity.tv_cooling: TextView get() = findViewById(R.id.tv_cooling)
val Activity.fl_container_complte: FrameLayout get() = findViewById(R.id.fl_container_complte)
