/*
 * Draws a ring progress indicator: a full background circle with a progress arc that starts at
 * twelve o'clock and sweeps clockwise. setProgress and the two color setters change state and call
 * invalidate. onDraw recomputes the arc bounds from the current size on every frame.
 */
package com.app.core.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring: the background circle, and over it an arc for the progress out of 100. */
class CircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /**
     * 12 dp converted to pixels. Both paints use it, and onDraw insets the ring by half of it.
     */
    private val stroke = 12 * resources.displayMetrics.density
    private val backPaint = paint(Color.LTGRAY)
    private val progressPaint = paint(Color.GREEN)
    private val oval = RectF()
    var progress = 0f
        private set

    /**
     * Stroke style with round caps gives the arc rounded ends. stroke is declared above the
     * paints, so it is already set when this runs.
     */
    private fun paint(color: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        strokeCap = Paint.Cap.ROUND
        this.color = color
    }

    /** Sets the progress (0..100), rolling to it in half a second when animate is true. */
    fun setProgress(value: Float, animate: Boolean) {
        // Out-of-range input is clamped: 130 becomes 100 and -5 becomes 0.
        val to = value.coerceIn(0f, 100f)
        if (!animate) {
            progress = to
            invalidate()
            return
        }
        // The animation starts from the current progress, so a second call during an animation
        // begins from wherever the first one has reached.
        ValueAnimator.ofFloat(progress, to).apply {
            duration = 500
            addUpdateListener { progress = it.animatedValue as Float; invalidate() }
            start()
        }
    }

    fun setBackgroundCircleColor(color: Int) {
        backPaint.color = color
        invalidate()
    }

    fun setProgressColor(color: Int) {
        progressPaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val half = stroke / 2
        // Insetting by half the stroke keeps the whole stroke inside the view: at density 2 the
        // stroke is 24 px, so the oval is inset 12 px on every side.
        oval.set(half, half, width - half, height - half)
        canvas.drawArc(oval, 0f, 360f, false, backPaint)
        // -90 degrees is the top of the circle and each percent is 3.6 degrees, so 25 sweeps 90
        // degrees, to three o'clock.
        canvas.drawArc(oval, -90f, progress * 3.6f, false, progressPaint)
    }
}
