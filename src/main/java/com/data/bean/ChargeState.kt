package com.data.bean

/** Whether a charger is plugged in. */
data class ChargeState(val isConnected: Boolean)
