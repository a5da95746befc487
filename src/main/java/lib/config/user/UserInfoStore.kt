package lib.config.user

import app.util.common.SpUtils

/** The user's consent to the agreements, kept in the app's settings store. */
object UserInfoStore {
    private const val KEY_AGREED = "agreement_agreed"

    fun isAgreed() = SpUtils.getBoolean(KEY_AGREED)

    fun setAgreed(agreed: Boolean) = SpUtils.put(KEY_AGREED, agreed)
}
