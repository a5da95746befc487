/*
 * Fills the view from the bottom up to value / maxValue with the paint's color, its top edge
 * traced as one full sine period across the width. The setters store a number and call invalidate,
 * and onDraw rebuilds the whole path from those numbers on every frame.
 */
package com.app.core.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.PI
import kotlin.math.sin

/** Water filling the view up to value / maxValue, its surface drawn as a wave. */
class WaterWaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#8033B5E5") }
    private val path = Path()
    private var value = 0f
    private var maxValue = 100f

    fun setValue(value: Number) {
        this.value = value.toFloat()
        invalidate()
    }

    fun setMaxValue(maxValue: Float) {
        this.maxValue = maxValue
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn while maxValue is zero or negative, which also keeps the division below
        // valid, or while the view has no width yet.
        if (maxValue <= 0f || width == 0) return
        // level is the y of the surface: value 25 of 100 in a 400 px view gives 400 * (1 - 0.25) =
        // 300. The ratio is clamped, so a value above the maximum fills to the top.
        val level = height * (1 - (value / maxValue).coerceIn(0f, 1f))
        // The wave swings a thirtieth of the height above and below the level: in a 300 px view
        // that is 10 px either way.
        val amplitude = height / 30f
        path.reset()
        path.moveTo(0f, height.toFloat())
        // Points every 4 px, from the bottom-left corner along the surface. The lines after the
        // loop go down to the bottom-right corner, and close() returns to the start.
        for (x in 0..width step 4) {
            path.lineTo(x.toFloat(), level + amplitude * sin(2 * PI * x / width).toFloat())
        }
        path.lineTo(width.toFloat(), height.toFloat())
        path.close()
        canvas.drawPath(path, paint)
    }
}
