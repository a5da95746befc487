/*
 * An abstract class rather than a fun interface, so callers subclass it instead of passing a
 * lambda.
 */
package app.module.lib.cartoon

/** The outcome of one CartoonApi request, called on a network thread. */
abstract class CartoonCallback {
    abstract fun onSuccess(path: String?)
    abstract fun error()
}
