// Stand-in for the app's backend: a small HTTP server on this machine that serves the endpoints the
// app calls and answers from its own state (users, VIP, invite codes, orders, weather per place).
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import app.json.CryptoUtil
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

/**
 * Every answer is HTTP 200 with `{"code": .., "msg": .., "data": ..}` (200, 401, 403, ...). A
 * request is signed in by the `Scan-Ticket` header that [login] handed out.
 */
class StubServer {

    class User(val passid: Int, val phone: String, val password: String, val nickname: String) {
        var ticket: String? = null
        /** 0: none, 1: VIP, 2: SVIP. */
        var vipStatus = 0
        var vipEndDate = ""
        val inviteCode = "I$passid"
        var boundCode: String? = null
        var inviteNum = 0
    }

    class Order(val orderNo: String, val passid: Int, val amount: Int, val vipType: String) {
        var reported = false
    }

    private val gson = Gson()
    private val nextId = AtomicInteger(1000)
    val users = mutableListOf<User>()
    val orders = mutableListOf<Order>()
    /** Weather per place, keyed by "lon,lat" as the app sends them. */
    val weather = mutableMapOf<String, JsonObject>()
    var homeConfig: JsonObject = JsonParser.parseString(
        """{"banners":[],"trialMode":false,"trialTime":0,"contact":{"qq":"800800800"},
           "beian":{"no":"","link":""},"inviteMine":"","invitePopup":""}"""
    ).asJsonObject
    val activations = mutableListOf<String>()
    /** On (only when a run or test sets it): a non-null data goes out as text, encrypted with the app's own [CryptoUtil.encrypt]. */
    var encrypt = false

    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The address to give the app's environment setting, e.g. `http://127.0.0.1:40123`. */
    val baseUrl: String get() = "http://${server.address.address.hostAddress}:${server.address.port}"

    init {
        route("/app/config/home") { _, _ -> ok(homeConfig) }
        route("/app/config/active") { ex, _ -> activations.add(ex.requestURI.rawQuery.orEmpty()); ok(null) }
        route("/app/config/feature/auth") { ex, _ ->
            val user = signedIn(ex)
            when {
                user == null -> fail(401, "请先登录")
                // The app sends Trialmode only while its own trial runs; the trial is on here too.
                ex.requestHeaders.getFirst("Trialmode") == "true" && homeConfig.get("trialMode")?.asBoolean == true -> ok(null)
                user.vipStatus == 0 -> fail(403, "开通会员后可用")
                else -> ok(null)
            }
        }
        route("/app/user/login") { _, body ->
            val user = users.find { it.phone == body.str("phone") && it.password == body.str("password") }
            if (user == null) fail(400, "手机号或密码错误") else {
                user.ticket = "T${user.passid}-${System.nanoTime()}"
                ok(JsonObject().apply { addProperty("ticket", user.ticket); add("userInfo", userInfo(user)) })
            }
        }
        route("/app/user/info") { ex, _ -> signedIn(ex)?.let { ok(userInfo(it)) } ?: fail(401, "请先登录") }
        route("/app/user/logout") { ex, _ -> signedIn(ex)?.let { it.ticket = null; ok(null) } ?: fail(401, "请先登录") }
        route("/app/user/invite/bind") { ex, body ->
            val user = signedIn(ex)
            val code = body.str("inviteCode")
            val inviter = users.find { it.inviteCode == code }
            when {
                user == null -> fail(401, "请先登录")
                code.isEmpty() -> fail(400, "请输入邀请码")
                user.boundCode != null -> fail(400, "已绑定过邀请码")
                inviter == null || inviter === user -> fail(400, "邀请码无效")
                else -> { user.boundCode = code; inviter.inviteNum++; ok(null) }
            }
        }
        route("/app/weather") { _, body ->
            weather["${body.str("lon")},${body.str("lat")}"]?.let { ok(it) } ?: fail(404, "暂无天气")
        }
        route("/app/order/needReport") { ex, _ ->
            val user = signedIn(ex)
            val list = orders.filter { !it.reported && it.passid == user?.passid }.map {
                JsonObject().apply {
                    addProperty("orderNo", it.orderNo); addProperty("amount", it.amount); addProperty("vipType", it.vipType)
                }
            }
            ok(JsonObject().apply { add("orderList", gson.toJsonTree(list)) })
        }
        route("/app/order/finishReport") { _, body ->
            orders.find { it.orderNo == body.str("orderNo") }?.let { it.reported = true; ok(null) } ?: fail(404, "订单不存在")
        }
    }

    fun start(): StubServer = apply { server.start() }

    fun stop() = server.stop(0)

    /** Adds a user that can sign in with [phone] and [password]. */
    fun addUser(phone: String, password: String, nickname: String): User =
        User(nextId.incrementAndGet(), phone, password, nickname).also { synchronized(users) { users.add(it) } }

    /** Records a paid order of [user], made VIP until [vipEndDate]. */
    fun pay(user: User, amount: Int, vipType: String, vipEndDate: String): Order {
        user.vipStatus = 1
        user.vipEndDate = vipEndDate
        return Order("O${nextId.incrementAndGet()}", user.passid, amount, vipType).also { orders.add(it) }
    }

    private fun userInfo(user: User) = JsonObject().apply {
        addProperty("passid", user.passid)
        addProperty("uid", "U${user.passid}")
        addProperty("userNo", user.passid.toString())
        addProperty("nickname", user.nickname)
        addProperty("vipStatus", user.vipStatus)
        addProperty("vipEndDate", user.vipEndDate)
        addProperty("inviteCode", user.inviteCode)
        addProperty("inviteInput", user.boundCode == null)
        add("inviteInfo", JsonObject().apply { addProperty("inviteNum", user.inviteNum); addProperty("totalGain", "") })
    }

    private fun signedIn(ex: HttpExchange): User? {
        val ticket = ex.requestHeaders.getFirst("Scan-Ticket") ?: return null
        return users.find { it.ticket == ticket }
    }

    private fun JsonObject.str(key: String): String = get(key)?.takeIf { !it.isJsonNull }?.asString.orEmpty()

    private class Answer(val code: Int, val msg: String, val data: Any?)

    private fun ok(data: Any?) = Answer(200, "ok", data)

    private fun fail(code: Int, msg: String) = Answer(code, msg, null)

    private fun route(path: String, handle: (HttpExchange, JsonObject) -> Answer) {
        server.createContext(path) { ex ->
            val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
            val answer = synchronized(this) { handle(ex, body) }
            val out = JsonObject().apply {
                addProperty("code", answer.code)
                addProperty("msg", answer.msg)
                add("data", gson.toJsonTree(answer.data).let { if (encrypt && !it.isJsonNull) JsonPrimitive(CryptoUtil.encrypt(it.toString())) else it })
            }
            val bytes = out.toString().toByteArray(Charsets.UTF_8)
            ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
    }
}
