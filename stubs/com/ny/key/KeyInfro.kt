// Stand-in for the com.ny.key account-key SDK: there is no account service here, so a request
// gets no key and the callback is never called.
package com.ny.key

object KeyInfro {
    fun getAcccount(appSource: String, isDebug: Boolean, callBack: AccountCallBack) {
    }
}
