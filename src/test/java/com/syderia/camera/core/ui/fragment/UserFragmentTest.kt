/*
 * Opens MineActivity against StubServer, after setting up the runtime application, key-value
 * store, router and account service, and drives the user page as a user would.
 * UserCenterSDK.setAccount sets the phone and password used when the login row is tapped. Users,
 * payments and orders on the server are changed directly to produce each state. waitFor idles the
 * main looper between short real sleeps, so answers posted from background threads reach the page.
 * tearDown clears the account and stops the server, so no test starts signed in.
 */
package com.syderia.camera.core.ui.fragment

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import app.analytics.Analytics
import app.json.ClickUtils
import app.json.KeyValueStore
import app.remote.EnvConfig
import app.runtime.RuntimeContext
import app.url.UrlConfig
import backend.StubServer
import com.lib.account.AccountPrefs
import com.lib.base.ui.widget.TitleBar
import com.lib.webbridge.h5.BridgeWebActivity
import com.lib.webbridge.h5.JsBridge
import com.syderia.camera.R
import com.syderia.camera.core.bean.ContactData
import com.syderia.camera.core.bean.HomeInfoData
import com.syderia.camera.core.storage.HomeInfoManager
import com.syderia.camera.core.route.RouteNavigator
import com.syderia.camera.core.ui.activity.MineActivity
import com.syderia.camera.core.ui.activity.SettingActivity
import com.syderia.camera.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.usercenter2345.library1.UserCenterSDK
import org.junit.After
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The user page against the backend stand-in: sign-in through the user-centre SDK, the VIP label,
 * sign-out, the user info refresh and binding an invite code.
 */
@RunWith(RobolectricTestRunner::class)
class UserFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private lateinit var page: Activity

    @Before
    fun setUp() {
        RuntimeContext.application = app
        KeyValueStore.init(app)
        RouteNavigator.init(app)
        server = StubServer().start()
        EnvConfig.setProjectEnv(server.baseUrl)
        // The account service is initialised after the server address is set.
        Analytics.getAccountService().init(app)
    }

    @After
    fun tearDown() {
        // Clearing the SDK account keeps a later test from signing in with this test's phone and
        // password.
        UserCenterSDK.getInstance().setAccount(null, null)
        server.stop()
    }

    private fun open() {
        page = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * 250 rounds with 20 ms sleeps give about five seconds before the named wait fails.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(250) {
            idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** Taps as a user would: later than the fast-click guard's interval after the last tap (the guard's clock restarts with each test). */
    private fun tap(view: View) {
        // lastClickTime is a static field, so null serves as the receiver. Resetting it before
        // every tap keeps each tap outside the guard's window.
        ClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -500L)
        view.performClick()
    }

    /**
     * Throws at once if the page has no view with that id.
     */
    private fun view(id: Int): View = page.findViewById(id)!!

    private fun text(id: Int) = (view(id) as TextView).text.toString()

    private fun signIn(phone: String, password: String) {
        // The SDK hands this phone and password to the sign-in that the login row starts.
        UserCenterSDK.getInstance().setAccount(phone, password)
        tap(view(R.id.vg_login))
    }

    @Test
    fun signingInShowsTheUserAndSigningOutClearsTheAccount() {
        val user = server.addUser("13800000001", "pw1", "小明")
        open()
        assertEquals("登录/注册", text(R.id.tv_user_name))
        assertEquals(View.VISIBLE, view(R.id.tv_goto_login).visibility)

        signIn("13800000001", "wrong")
        // A refused sign-in changes nothing to poll for, so a fixed wait is used; the name must
        // still read as signed out.
        Thread.sleep(300)
        idle()
        assertEquals("登录/注册", text(R.id.tv_user_name))

        signIn("13800000001", "pw1")
        waitFor("the signed-in page") { text(R.id.tv_user_name) == "小明" }
        // The pass id stored after sign-in must match the server's user.
        assertEquals(user.passid, AccountPrefs.getPassId())
        assertEquals(View.GONE, view(R.id.tv_goto_login).visibility)
        assertEquals(View.VISIBLE, view(R.id.vg_open_vip).visibility)
        assertEquals("我的邀请码：${user.inviteCode}", text(R.id.tv_my_invite_code))
        // Tapping the invite code copies it to the clipboard, which is read back next.
        tap(view(R.id.tv_my_invite_code))
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(user.inviteCode, clipboard.primaryClip!!.getItemAt(0).text.toString())

        // Signing out through the account service, not the page, must still bring the page back to
        // its signed-out state.
        Analytics.getAccountService().signOut()
        waitFor("the signed-out page") { text(R.id.tv_user_name) == "登录/注册" }
        assertEquals(0, AccountPrefs.getPassId())
        // A cleared ticket shows the server was told of the sign-out.
        assertNull(user.ticket)
    }

    @Test
    fun aVipShowsItsLabelAndExpiry() {
        val user = server.addUser("13800000002", "pw2", "小红")
        // The payment is recorded before sign-in, so the first user info already carries the VIP
        // expiry.
        server.pay(user, 30, "month", "2027-01-31")
        open()
        signIn("13800000002", "pw2")
        waitFor("the VIP label") { view(R.id.tv_user_vip_label).visibility == View.VISIBLE }
        assertEquals("到期时间：2027-01-31", text(R.id.tv_vip_desc))
        assertEquals(View.GONE, view(R.id.vg_open_vip).visibility)
    }

    @Test
    fun theUserInfoRefreshShowsTheInviteCount() {
        val user = server.addUser("13800000003", "pw3", "小刚")
        open()
        signIn("13800000003", "pw3")
        waitFor("the invite card") { text(R.id.tv_invite_num) == "0人" }

        // A change made only on the server shows up only after the page refreshes its user info.
        user.inviteNum = 2
        val fragment = (page as MineActivity).supportFragmentManager.findFragmentByTag("mine")!!
        @Suppress("DEPRECATION")
        fragment.setUserVisibleHint(true)
        waitFor("the refreshed count") { text(R.id.tv_invite_num) == "2人" }
    }

    @Test
    fun bindingAnInviteCodeChecksItOnTheServer() {
        val inviter = server.addUser("13800000004", "pw4", "老王")
        server.addUser("13800000005", "pw5", "小李")
        open()
        signIn("13800000005", "pw5")
        // The row's visibility follows sign-in, so the test waits for it before tapping.
        waitFor("the code row") { view(R.id.rl_invite_code).visibility == View.VISIBLE }

        tap(view(R.id.rl_invite_code))
        val dialog = ShadowDialog.getLatestDialog()
        val input = dialog.findViewById<EditText>(R.id.et_invite_code)!!
        val submit = dialog.findViewById<View>(R.id.tv_complete)!!

        tap(submit)
        // The empty-code toast is read at once, with no wait, so it comes without a server round
        // trip.
        assertEquals("请填写邀请码", ShadowToast.getTextOfLatestToast())

        input.setText("NOPE")
        tap(submit)
        // An unknown code is refused by the server.
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "邀请码无效" }

        input.setText(inviter.inviteCode)
        tap(submit)
        waitFor("the bind") { ShadowToast.getTextOfLatestToast() == "绑定成功" }
        assertEquals(View.GONE, view(R.id.rl_invite_code).visibility)
        // Binding raises the inviter's count on the server.
        assertEquals(1, inviter.inviteNum)
    }

    @Test
    fun customerServiceShowsTheConfiguredQq() {
        // The stored home info supplies the contact shown in the customer service dialog.
        HomeInfoManager.setHomeInfo(HomeInfoData(contact = ContactData(qq = "800800800")))
        open()
        tap(view(R.id.rl_customer_service))
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("客服QQ：800800800", dialog.findViewById<TextView>(R.id.tv_content)!!.text.toString())
    }

    /**
     * Flattens a view tree, the view itself first, so the web page's title bar and WebView can be
     * found anywhere under the decor view.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun theAgreementAndVipLinksOpenTheirH5Pages() {
        open()
        tap(view(R.id.rl_agreement))
        val web = Robolectric.buildActivity(BridgeWebActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val all = views(web.window.decorView)
        val bar = all.filterIsInstance<TitleBar>().single()
        assertEquals(app.getString(R.string.str_user_agree), bar.title.toString())
        assertEquals(View.VISIBLE, bar.visibility)
        // The query string is dropped, since the page may add parameters to the configured
        // address.
        assertEquals(UrlConfig.userProtocolUrl, shadowOf(all.filterIsInstance<WebView>().single()).lastLoadedUrl.substringBefore('?'))

        tap(view(R.id.vg_open_vip))
        val vip = shadowOf(app).nextStartedActivity
        assertEquals(BridgeWebActivity::class.java.name, vip.component!!.className)
        val url = Uri.parse(vip.getStringExtra("url"))
        assertEquals(UrlConfig.vipUrl, url.toString().substringBefore('?'))
        // The VIP address carries pageFrom=mine, naming the page that opened it.
        assertEquals("mine", url.getQueryParameter("pageFrom"))
    }

    @Test
    fun theVipPageReachesTheAppThroughItsBridge() {
        val user = server.addUser("13800000006", "pw6", "小张")
        open()
        signIn("13800000006", "pw6")
        waitFor("the signed-in page") { text(R.id.tv_user_name) == "小张" }
        tap(view(R.id.vg_open_vip))
        val web = Robolectric.buildActivity(BridgeWebActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val webView = shadowOf(views(web.window.decorView).filterIsInstance<WebView>().single())
        // The bridge object registered on the WebView is called directly, as the page's scripts
        // would call it.
        val bridge = webView.getJavascriptInterface(JsBridge.NAME) as JsBridge
        assertEquals("小张", JSONObject(bridge.getUserInfo()).getString("nickName"))

        // Sending a pay request alone must not make the user a VIP.
        bridge.sendWxPayEvent("""{"appId":"a","partnerId":"p","prepayId":"o1","nonceStr":"n","timeStamp":"1","sign":"s"}""")
        assertFalse(Analytics.getAccountService().isVip())
        // The payment result arrives at WXPayEntryActivity, which must pass the cancel code back
        // to the page through the pay callback script.
        Robolectric.buildActivity(WXPayEntryActivity::class.java).create().get().onResp(PayResp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        assertEquals("${JsBridge.PAY_CALLBACK}(${BaseResp.ErrCode.ERR_USER_CANCEL})", webView.lastEvaluatedJavascript)

        val order = server.pay(user, 30, "month", "2027-01-31")
        // checkReport must find the paid order on the server and report it.
        bridge.checkReport()
        waitFor("the paid-order report") { order.reported }
    }

    @Test
    fun theSettingsRowOpensSettingsAndTheUpgradeRowChecksForAnUpdate() {
        open()
        tap(view(R.id.rl_setting))
        assertEquals(SettingActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        assertEquals(View.VISIBLE, view(R.id.rl_upgrade).visibility)
        tap(view(R.id.rl_upgrade))
        // With no newer version available, the upgrade row shows the up-to-date toast.
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRecreatedUserPageShowsOneUserPage() {
        // recreate() rebuilds the activity from saved state. Restoring must not leave a second
        // UserFragment or a second child in the root.
        page = Robolectric.buildActivity(MineActivity::class.java).setup().recreate().get()
        idle()
        assertEquals(1, (page as MineActivity).supportFragmentManager.fragments.filterIsInstance<UserFragment>().size)
        assertEquals(1, (view(R.id.vg_mine_root) as ViewGroup).childCount)
    }
}
