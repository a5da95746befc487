package com.prironix.yyuio.rtfgc.llesz

/** One diary entry; an id of 0 marks a diary that has not been saved yet. time is [year, month, day]. */
class DiaryBean(
    var id: Int = 0,
    var time: IntArray? = null,
    var title: String? = null,
    var content: String? = null,
    var weatherBean: WeatherBean? = null,
    var feelBean: FeelBean? = null,
    var imageBean: ImageBean? = null
)
