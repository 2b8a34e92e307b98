/*
 * Defines a mutable login event with an optional request id and user info.
 */
package app.event

data class LoginEvent(var reqId: String? = null, var userInfo: Any? = null)
