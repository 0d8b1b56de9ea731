// Stand-in for the app's backend server (not in this project): a small HTTP server on 127.0.0.1
// that keeps real state per user and answers the {"code":...,"data":...} envelope.
package com.alvaza.chargebao.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

class BackendServer private constructor(private val server: HttpServer) {
    private class Bubble(val id: Int, val coin: Int, val type: Int)

    private class User(val id: Long, val token: String) {
        var coins = 0L
        val grants = HashMap<Int, Int>() // coin_detail_id -> coin, removed once doubled
        val bubbles = ArrayList<Bubble>()
        var newUserTaken = false
        var videosWatched = 0
        var signDays = 0
        var lastSignDay = ""
        var lastSignTime = 0L
        var signsToday = 0
        var thirdPacket = 0
        var seventhPacket = 0
        var alipayBound = false
        var wechatBound = false
        var day = ""
        var dailyCoin = 0
        var dailyCashedOut = false
        var withdrawsToday = 0
        var newUserCashedOut = false
        val records = ArrayList<JSONObject>()
    }

    private val byDevice = HashMap<String, User>()
    private val byToken = HashMap<String, User>()
    private var nextId = 1

    /** The app update on offer (update_type, version_name, content, download_url); none unless set. */
    @Volatile var update: JSONObject? = null

    /** How far the server's clock runs ahead of this machine's, in ms (tests move it on to later days). */
    @Volatile var clockAhead = 0L

    private fun now() = System.currentTimeMillis() + clockAhead

    /** Switches set over the ones that app/switch serves; none unless set. */
    @Volatile var switchChanges = JSONObject()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val form = String(exchange.requestBody.readBytes()).split("&").associate {
            it.substringBefore("=") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
        }
        val params = JSONObject(form["data"] ?: "{}")
        exchange.requestURI.query?.split("&")?.forEach { params.put(it.substringBefore("="), it.substringAfter("=", "")) }
        val answer = synchronized(this) { answer(exchange.requestURI.path.trimStart('/'), params) }
        val bytes = answer.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun answer(path: String, p: JSONObject): JSONObject {
        if (path == "user/login") {
            val deviceId = p.optString("device_id")
            if (deviceId.isEmpty()) return fail(1000)
            val user = byDevice.getOrPut(deviceId) {
                User(nextId++.toLong(), UUID.randomUUID().toString()).also { repeat(4) { _ -> addBubble(it) } }
            }
            byToken[user.token] = user
            return ok(JSONObject().put("user_id", user.id).put("access_token", user.token))
        }
        // The mini-app ad API answers code 0 on success.
        if (path == "api/v1/activity/rit/") return JSONObject().put("code", 0)
            .put("data", JSONObject().put("rit", ACTIVITY_RITS[p.optInt("activity_id")] ?: ""))
        if (path == "app/update") return ok(update ?: JSONObject())
        val user = byToken[p.optString("access_token")] ?: return fail(1022)
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(now()))
        if (user.day != today) {
            user.day = today
            user.dailyCoin = 0
            user.dailyCashedOut = false
            user.withdrawsToday = 0
            user.signsToday = 0
        }
        return when (path) {
            "app/switch" -> ok(switches().apply { for (name in switchChanges.keys()) put(name, switchChanges[name]) })
            "charge/config" -> ok(config(user))
            "charge/bubbles" -> {
                // A new user starts with four bubbles; each poll brings back one while fewer are out.
                if (user.bubbles.size < 4) addBubble(user)
                ok(JSONArray(user.bubbles.map { JSONObject().put("id", it.id).put("coin", it.coin).put("type", it.type) }))
            }
            "task/list" -> ok(JSONArray(tasks()))
            "coin/reward" -> reward(user, p)
            "checkin" -> signIn(user, p.optInt("type"))
            "user/account" -> ok(account(user))
            "bind/alipay", "bind/wechat" -> {
                val bind = p.optInt("type") == 1
                if (bind && p.optString("oauth_code").isEmpty()) return fail(1000)
                if (path == "bind/alipay") user.alipayBound = bind else user.wechatBound = bind
                ok(JSONObject().put("status", 1))
            }
            "daily/coin" -> ok(JSONObject().put("daily_coin", user.dailyCoin).put("threshold_coin", DAILY_THRESHOLD)
                .put("daily_cashout_status", if (user.dailyCashedOut) 2 else if (user.dailyCoin >= DAILY_THRESHOLD) 1 else 0))
            "daily/withdraw" -> ok(JSONObject().put("status", if (user.dailyCashedOut) 2 else if (user.dailyCoin >= DAILY_THRESHOLD) 1 else 0)
                .put("threshold_coin", DAILY_THRESHOLD).put("daily_coin", user.dailyCoin).put("money", DAILY_MONEY))
            "withdraw/out" -> withdraw(user, p)
            "withdraw/records" -> {
                val from = (p.optInt("page", 1) - 1) * PAGE
                ok(JSONArray(user.records.asReversed().drop(from).take(PAGE)))
            }
            else -> fail(-1)
        }
    }

    /** Every second bubble is a big one (type 2), the others small (1 or 3). */
    private fun addBubble(user: User) {
        val id = nextId++
        user.bubbles.add(Bubble(id, 20 + id % 3 * 10, if (id % 2 == 0) 2 else 1 + id % 4 / 2 * 2))
    }

    private fun grant(user: User, coin: Int): Int {
        user.coins += coin
        user.dailyCoin += coin
        return nextId++.also { user.grants[it] = coin }
    }

    private fun reward(user: User, p: JSONObject): JSONObject {
        // The new-user and sign-in packets' amounts are the server's to give, and so is a wheel bonus packet's (sent as 0).
        val coin = when (p.optInt("type")) {
            NEW_USER -> NEW_USER_COIN
            SIGN_IN -> SIGN_PACKET_COIN
            WHEEL -> p.optInt("coin").takeIf { it > 0 } ?: BONUS_PACKET_COIN
            else -> p.optInt("coin")
        }
        val source = p.optInt("source_id")
        if (coin <= 0) return fail(3520)
        when (p.optInt("type")) {
            BUBBLE -> {
                val bubble = user.bubbles.firstOrNull { it.id == source } ?: return fail(3505)
                user.bubbles.remove(bubble)
            }
            DOUBLE -> if (user.grants.remove(source) == null) return fail(3507)
            NEW_USER -> if (user.newUserTaken) return fail(3502) else user.newUserTaken = true
            REWARD_VIDEO -> user.videosWatched++
            SIGN_IN -> when (p.optInt("subtype")) {
                3 -> if (user.thirdPacket == 1 || user.signDays < 3) return fail(3504) else user.thirdPacket = 1
                7 -> if (user.seventhPacket == 1 || user.signDays < 7) return fail(3504) else user.seventhPacket = 1
                else -> return fail(3504)
            }
        }
        return ok(JSONObject().put("coin", coin).put("coin_detail_id", grant(user, coin)))
    }

    private fun signIn(user: User, type: Int): JSONObject {
        if (user.signsToday >= SIGNS_PER_DAY) return fail(3402)
        if (now() - user.lastSignTime < PROTECT_TIME) return fail(3401)
        if (user.lastSignDay != user.day) user.signDays++
        user.lastSignDay = user.day
        user.lastSignTime = now()
        user.signsToday++
        val coin = if (type == 2) SIGN_COIN * 2 else SIGN_COIN
        return ok(JSONObject().put("checkin_coin", coin).put("checkin_double_multiple", 2).put("checkin_id", grant(user, coin))
            .put("checkined_days", user.signDays).put("third_red_packet", user.thirdPacket).put("seventh_red_packet", user.seventhPacket))
    }

    private fun withdraw(user: User, p: JSONObject): JSONObject {
        val payType = p.optInt("pay_type")
        if (payType == 1 && !user.alipayBound) return fail(3200)
        if (payType == 2 && !user.wechatBound) return fail(3100)
        if (user.withdrawsToday >= WITHDRAWS_PER_DAY) return fail(3202)
        val money = p.optString("money")
        var coin = 0L
        when (p.optInt("type")) {
            2 -> if (user.dailyCashedOut) return fail(3202) else if (user.dailyCoin < DAILY_THRESHOLD) return fail(3205)
            else -> {
                val option = CASHOUT.firstOrNull { it.first == money && it.third == p.optInt("type") } ?: return fail(3201)
                if (option.third == 0 && user.newUserCashedOut) return fail(3203)
                coin = option.second
                if (user.coins < coin) return fail(3205)
            }
        }
        user.coins -= coin
        user.withdrawsToday++
        if (p.optInt("type") == 2) user.dailyCashedOut = true
        if (p.optInt("type") == 0) user.newUserCashedOut = true
        val serial = "W" + System.currentTimeMillis() + nextId++
        user.records.add(JSONObject().put("serial_number", serial).put("coin", coin.toString()).put("money", money)
            .put("status", "已到账").put("status_tip", "提现成功")
            .put("create_date", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())))
        return ok(JSONObject().put("status", 1).put("serial_number", serial))
    }

    private fun account(user: User) = JSONObject()
        .put("alipay_bind", if (user.alipayBound) 1 else 0)
        .put("wechat_bind", if (user.wechatBound) 1 else 0)
        .put("balance_coin", user.coins)
        .put("balance_money", "%.2f".format(Locale.US, user.coins / EXCHANGE_RATE.toDouble()))
        .put("exchange_rate", EXCHANGE_RATE)
        .put("cashout_money_list", JSONArray(CASHOUT.filter { it.third != 0 || !user.newUserCashedOut }
            .map { JSONObject().put("money", it.first).put("coin", it.second).put("type", it.third) }))

    private fun config(user: User) = JSONObject()
        .put("charge", JSONObject().put("charge_speed_time", 5000).put("single_receive_coin", 5).put("unreceive_coin", 0))
        .put("checkin", JSONObject().put("checkined_days", user.signDays).put("general_coin", SIGN_COIN)
            .put("protect_time", PROTECT_TIME).put("last_time", user.lastSignTime)
            .put("surplus_times", SIGNS_PER_DAY - user.signsToday)
            .put("third_red_packet", user.thirdPacket).put("seventh_red_packet", user.seventhPacket))
        .put("newer_red", if (user.newUserTaken) 0 else 1)
        .put("home_footer", JSONObject().put("tip", 1).put("tip_money", user.coins / EXCHANGE_RATE.toDouble()).put("tip_time", System.currentTimeMillis()))
        .put("inspire_video", JSONObject().put("total_times", VIDEOS_PER_DAY).put("done_times", user.videosWatched))
        .put("url", JSONObject().put("cy", baseUrl + "page/cy").put("dzp", baseUrl + "page/dzp").put("txgz", baseUrl + "page/txgz")
            .put("ysxy", baseUrl + "page/ysxy").put("yhxy", baseUrl + "page/yhxy").put("ggk", baseUrl + "page/ggk"))
        .put("tool_task", JSONObject().put("protect_time", 1800)
            .put("coin_config", JSONObject().put("clean", 50).put("boost", 50).put("battery", 50).put("cool", 50)))

    private fun switches() = JSONObject().put("task_list_open", 1).put("clear_allowed", 0).put("daily_withdraw_alert", 1)
        .put("cooling_down", 0).put("scratch_enabled", 1).put("wheel_enabled", 1).put("alipay_enabled", 1)
        .put("daily_withdraw_visible", 1).put("withdraw_warn", 1).put("alert_enabled", 1).put("alert_close_ad", 1)
        .put("close_button", 1).put("close_delay", 3)
        .put("policies", JSONObject().apply { for (scene in listOf("cool", "battery", "clean", "boost")) put(scene, JSONObject().put("cooldown_time", 1800000)) })

    private fun tasks() = listOf(
        JSONObject().put("id", 1).put("title", "幸运大转盘").put("sub_title", "每天抽金币").put("label", "new").put("button_txt", "去抽奖").put("type", 2).put("jump_url", baseUrl + "page/dzp"),
        JSONObject().put("id", 2).put("title", "看视频赚金币").put("sub_title", "看完得金币").put("button_txt", "去看看").put("type", 1).put("jump_url", baseUrl + "page/video"),
        JSONObject().put("id", 3).put("title", "提现到账").put("sub_title", "满0.3元可提现").put("button_txt", "去提现").put("type", 3),
    )

    private fun ok(data: Any) = JSONObject().put("code", 1).put("data", data)

    private fun fail(code: Int) = JSONObject().put("code", code)

    companion object {
        // AdType values, as the app sends them
        private const val BUBBLE = 1
        private const val DOUBLE = 3
        private const val NEW_USER = 4
        private const val REWARD_VIDEO = 5
        private const val SIGN_IN = 6
        private const val WHEEL = 7

        private const val EXCHANGE_RATE = 10000L
        private const val SIGN_COIN = 100
        private const val NEW_USER_COIN = 3000
        private const val SIGN_PACKET_COIN = 1000
        private const val BONUS_PACKET_COIN = 300
        private const val SIGNS_PER_DAY = 3
        private const val PROTECT_TIME = 3600_000L
        private const val VIDEOS_PER_DAY = 10
        private const val DAILY_THRESHOLD = 3000
        private const val DAILY_MONEY = 0.3
        private const val WITHDRAWS_PER_DAY = 3
        private const val PAGE = 2
        // mini-app activity id -> its ad slot
        private val ACTIVITY_RITS = mapOf(1 to "945100001", 2 to "945100002")
        // money, coin, type (0 once for a new user)
        private val CASHOUT = listOf(Triple("0.3", 3000L, 0), Triple("1", 10000L, 1), Triple("5", 50000L, 1), Triple("10", 100000L, 1))

        /** Starts a server on 127.0.0.1 on the given port (0: any free one) and points the app at it. */
        @JvmStatic
        fun start(port: Int = 0): BackendServer {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            val backend = BackendServer(http)
            http.createContext("/") { backend.handle(it) }
            http.start()
            System.setProperty("chargebao.base_url", backend.baseUrl)
            return backend
        }
    }
}
