/*
 * Carries one statistics event as fields fixed at construction and read through the getters.
 * Constructor arguments are stored under the names the sender reads, and the Builder covers the
 * common case of four strings.
 */
package com.lib.service.data

/**
 * One statistics event, in the order its callers write it:
 * (eventName, actionName, eventPage, eventDetail, keyValue5, keyValue6), e.g. ("click", "invite", "quit").
 *
 * StatisticUtils sends eventName as the action id, actionName as the position, eventPage as the
 * page name and eventDetail, keyValue5, keyValue6 as column1..3; type and status keep their own
 * fields, and keyChain, vipType and orderId go out as extended properties. Events without an
 * eventName are not sent.
 */
class WlbEvent(
    eventName: String? = null,
    actionName: String? = null,
    eventPage: String? = null,
    eventDetail: String? = null,
    keyValue5: String? = null,
    keyValue6: String? = null,
    private val type: String? = null,
    keyChain: String? = null,
    vipType: String? = null,
    orderId: String? = null,
    private val status: String? = null,
) {
    /**
     * These renames are the whole mapping from caller names to sender fields, e.g. actionName
     * "invite" reads back from getPosition().
     */
    private val actionId = eventName
    private val position = actionName
    private val pageName = eventPage
    private val column1 = eventDetail
    private val column2 = keyValue5
    private val column3 = keyValue6
    private val column4: String? = null
    private val column5: String? = null
    private val adSource: String? = null
    private val left: Float? = null
    private val top: Float? = null
    private val presentLink: String? = null
    private val lastLink: String? = null
    private val picId: String? = null
    private val requestType: String? = null
    private val htmlVersion: String? = null
    private val taskId: String? = null
    private val sendNow = false
    /**
     * Keeps only the ids given, in keyChain, vipType, orderId order: keyChain "k" and orderId "o"
     * without a vipType give {keyChain=k, orderId=o}, and none gives an empty map. The !! cannot
     * fail after the null filter.
     */
    private val extend: Map<String, String> = linkedMapOf(
        "keyChain" to keyChain, "vipType" to vipType, "orderId" to orderId
    ).filterValues { it != null }.mapValues { it.value!! }

    fun getActionId() = actionId
    fun getPosition() = position
    fun getPageName() = pageName
    fun getType() = type
    fun getStatus() = status
    fun getColumn1() = column1
    fun getColumn2() = column2
    fun getColumn3() = column3
    fun getColumn4() = column4
    fun getColumn5() = column5
    fun getAdSource() = adSource
    fun getLeft() = left
    fun getTop() = top
    fun getPresentLink() = presentLink
    fun getLastLink() = lastLink
    fun getPicId() = picId
    fun getRequestType() = requestType
    fun getHtmlVersion() = htmlVersion
    fun getTaskId() = taskId
    fun getSendNow() = sendNow
    fun getExtend() = extend

    /**
     * Builder("fail").setAction("stop").setSource("videorecorder").setError(msg): the same
     * event as WlbEvent("fail", "stop", "videorecorder", msg).
     */
    class Builder(private val eventName: String) {
        /**
         * Unset fields stay null, so build() right after the constructor gives an event with only
         * an action id.
         */
        private var action: String? = null
        private var source: String? = null
        private var error: String? = null

        fun setAction(action: String?) = apply { this.action = action }

        fun setSource(source: String?) = apply { this.source = source }

        fun setError(error: String?) = apply { this.error = error }

        /**
         * type, status and the extended ids are always null from here, so events needing them use
         * the constructor.
         */
        fun build() = WlbEvent(eventName, action, source, error)
    }
}
