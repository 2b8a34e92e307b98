/*
 * Defines an event that carries a single integer response code.
 */
package app.event

data class WxPayRespEvent(var respCode: Int)
