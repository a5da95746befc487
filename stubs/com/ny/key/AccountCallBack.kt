// Stand-in for the com.ny.key account-key SDK's callback: receives the account key.
package com.ny.key

abstract class AccountCallBack {
    abstract fun callshowInfro(plus: String)
}
