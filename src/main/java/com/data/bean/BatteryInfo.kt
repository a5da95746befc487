package com.data.bean

/** One reading of the battery broadcast; batteryTem is whole degrees Celsius. */
data class BatteryInfo(
    val percent: Int,
    val batteryTem: String?,
    val batteryHealth: Int,
    val technology: String?,
    val batteryVoltage: String?
)
