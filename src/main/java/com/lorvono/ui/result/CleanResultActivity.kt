/*
 * Shows a one-line completion message chosen by the "from_statu" extra: 11 selects the first text,
 * and any other value selects the second, including a missing extra, which defaults to 1. The back
 * arrow only finishes.
 */
package com.lorvono.ui.result

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.xd.powersave.justfun.R

/** The end of a run: "from_statu" 11 comes from the cooling run, 1 from the speed-up scan. */
class CleanResultActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clean_result)
        findViewById<ImageView>(R.id.iv_clean_result_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_clean_result).text =
            if (intent.getIntExtra("from_statu", 1) == 11) "降温完成，手机温度已降低" else "加速完成，手机运行更流畅"
    }
}
