package com.widget.number

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import java.util.Locale

/**
 * Shows a number rolling from one figure to another over the duration, with the postfix after
 * it, then calls the end listener. Figures keep as many decimals as the given ones have.
 */
class RollingNumberView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    private var duration = 1000L
    private var postfix = ""
    private var onEnd: (() -> Unit)? = null

    fun setDuration(ms: Long) {
        duration = ms
    }

    fun setPostfixString(postfix: String) {
        this.postfix = postfix
    }

    fun setOnEndLisenter(listener: () -> Unit) {
        onEnd = listener
    }

    fun setNumber(from: String, to: String) {
        val decimals = maxOf(from.substringAfter('.', "").length, to.substringAfter('.', "").length)
        ValueAnimator.ofFloat(from.toFloat(), to.toFloat()).apply {
            duration = this@RollingNumberView.duration
            addUpdateListener {
                text = String.format(Locale.US, "%.${decimals}f", it.animatedValue as Float) + postfix
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onEnd?.invoke()
                }
            })
            start()
        }
    }
}
