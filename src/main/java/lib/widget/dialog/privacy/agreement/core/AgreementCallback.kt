/*
 * AgreementDialog dismisses itself, then calls onAgree or onDisagree for the button pressed.
 */
package lib.widget.dialog.privacy.agreement.core

interface AgreementCallback {
    fun onAgree()
    fun onDisagree()
}
