/*
 * Weather picker with four labelled icons; a tap turns the chosen index into a WeatherBean
 * carrying that icon and label.
 */
package app.feature.common.dialog.common

import android.content.Context
import com.prironix.yyuio.rtfgc.llesz.WeatherBean
import com.xd.powersave.justfun.R

class WeatherDialog(context: Context) : ChoiceDialog(
    context, "选择天气",
    intArrayOf(R.mipmap.icon_59, R.mipmap.ic_weather_cloudy, R.mipmap.ic_weather_rain, R.mipmap.ic_weather_snow),
    arrayOf("晴天", "多云", "下雨", "下雪")
) {
    fun interface Listener {
        fun onResult(bean: WeatherBean)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onChoice(index: Int) {
        // With no listener set the choice is dropped, though ChoiceDialog still closes the dialog.
        listener?.onResult(WeatherBean(icons[index], names[index]))
    }
}
