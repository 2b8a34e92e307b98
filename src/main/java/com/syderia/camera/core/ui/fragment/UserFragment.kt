/*
 * Shows the user's profile screen: the login header, the VIP status, the invite section and menu
 * rows that open agreements, dialogs, settings, the upgrade check and web pages. onViewCreated
 * registers for events, then refreshLoginState fills the header from accountService and
 * loadUserInfo fetches user info from the server and hands it to updateInviteSection. A
 * LoginEvent, or the fragment becoming visible, repeats this refresh. Every clickable view routes
 * to the single onClick, which switches on the view id and first drops fast repeat clicks. The
 * inviteCode field carries the code from the invite section to the copy click, and a "show" event
 * is sent only when an invite view changes from hidden to visible.
 */
package com.syderia.camera.core.ui.fragment

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lib.account.data.UserInfoData
import com.lib.base.callback.ICallback
import com.lib.base.imageloader.ImageLoadListener
import com.lib.base.ui.fragment.BaseFragment
import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.closeActivity as finishActivity
import com.lib.service.data.WebConfig
import com.lib.service.data.WlbEvent
import com.lib.service.services.IAccountService
import com.syderia.camera.R
import com.syderia.camera.core.permission.PermissionUtil
import com.syderia.camera.core.storage.HomeInfoManager
import com.syderia.camera.core.ui.activity.SettingActivity
import com.syderia.camera.core.ui.dialog.OneButtonDialog
import com.syderia.camera.core.ui.test.TestHelperActivity
import com.syderia.camera.core.upgrade.UpgradeSdkHelper
import app.dialog.InviteCodeDialog
import app.event.LoginEvent
import app.image.ImageLoader
import app.watermark.nav.openH5Page
import app.watermark.nav.openH5WithStats
import app.watermark.nav.openStatisticsPage
import app.watermark.nav.startActivityByClass
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.runtime.RuntimeContext
import app.text.StringUtil
import app.toast.ToastUtil
import app.analytics.Analytics
import app.eventbus.EventBus as EventBusUtil
import app.url.UrlConfig
import app.json.ClickUtils
import util.ClipboardUtil

/**
 * 用户信息 Fragment
 */
class UserFragment : BaseFragment(), View.OnClickListener {

    /**
     * Each field is a binding read through its value by the getters below; those getters return
     * nullable views, so every use goes through ?. and does nothing when the view is absent.
     */
    private val backIcon = bindView<ImageView>(R.id.iv_back)
    private val loginLayout = bindView<ViewGroup>(R.id.vg_login)
    private val userPhotoView = bindView<ImageView>(R.id.iv_user_photo)
    private val userNameText = bindView<TextView>(R.id.tv_user_name)
    private val gotoLoginText = bindView<TextView>(R.id.tv_goto_login)

    private val openVipLayout = bindView<ViewGroup>(R.id.vg_open_vip)
    private val vipLayout = bindView<ViewGroup>(R.id.vg_vip)
    private val agreementLayout = bindView<ViewGroup>(R.id.rl_agreement)
    private val privacyLayout = bindView<ViewGroup>(R.id.rl_privacy)
    private val teenagerLayout = bindView<ViewGroup>(R.id.rl_teenager)
    private val customerServiceLayout = bindView<ViewGroup>(R.id.rl_customer_service)
    private val settingLayout = bindView<ViewGroup>(R.id.rl_setting)
    private val upgradeLayout = bindView<ViewGroup>(R.id.rl_upgrade)
    private val developerLayout = bindView<ViewGroup>(R.id.rl_developer)
    private val callCenterIcon = bindView<ImageView>(R.id.iv_call_center)

    private val normalLabelLayout = bindView<View>(R.id.vg_user_normal_label)
    private val vipLabelText = bindView<View>(R.id.tv_user_vip_label)
    private val vipDescText = bindView<TextView>(R.id.tv_vip_desc)

    private val myInviteCodeText = bindView<TextView>(R.id.tv_my_invite_code)
    private val inviteEntryIcon = bindView<ImageView>(R.id.iv_invite_entry_nologin)
    private val inviteCardView = bindView<View>(R.id.inc_invite_card)
    private val rewardText = bindView<TextView>(R.id.tv_reward)
    private val inviteNumText = bindView<TextView>(R.id.tv_invite_num)
    private val inviteCodeLayout = bindView<ViewGroup>(R.id.rl_invite_code)

    /**
     * Fetched once per fragment instance; every login, VIP, nickname, avatar and user-number check
     * in this class reads from it.
     */
    private val accountService: IAccountService = Analytics.getAccountService()

    /**
     * Set only by the logged-in path of updateInviteSection, and becomes "" when the user info or
     * its code is null; the copy click reads it.
     */
    private var inviteCode: String = ""

    override fun getLayoutId(): Int = R.layout.fragment_user

    /**
     * All listeners point at this fragment, so the click behaviour for every row lives in onClick.
     */
    override fun initViews() {
        getBackIcon()?.setOnClickListener(this)
        getLoginLayout()?.setOnClickListener(this)
        getAgreementLayout()?.setOnClickListener(this)
        getOpenVipLayout()?.setOnClickListener(this)
        getVipLayout()?.setOnClickListener(this)
        getSettingLayout()?.setOnClickListener(this)
        getPrivacyLayout()?.setOnClickListener(this)
        getTeenagerLayout()?.setOnClickListener(this)
        getCustomerServiceLayout()?.setOnClickListener(this)
        getUserPhotoView()?.setOnClickListener(this)
        getCallCenterIcon()?.setOnClickListener(this)
        getMyInviteCodeText()?.setOnClickListener(this)
        // The upgrade row gets its listener inside the else branch, so it is visible and clickable
        // only when UpgradeSdkHelper reports a non-empty app key.
        getUpgradeLayout()?.visibility = if (UpgradeSdkHelper.isAppKeyEmpty()) {
            View.GONE
        } else {
            getUpgradeLayout()?.setOnClickListener(this)
            View.VISIBLE
        }
        getDeveloperLayout()?.visibility = View.GONE
    }

    private fun getBackIcon(): ImageView? = backIcon.value

    private fun getLoginLayout(): ViewGroup? = loginLayout.value

    private fun getUserNameText(): TextView? = userNameText.value

    private fun getUserPhotoView(): ImageView? = userPhotoView.value

    private fun getGotoLoginText(): TextView? = gotoLoginText.value

    private fun getVipLabelView(): View? = vipLabelText.value

    private fun getNormalLabelView(): View? = normalLabelLayout.value

    private fun getVipDescText(): TextView? = vipDescText.value

    private fun getOpenVipLayout(): ViewGroup? = openVipLayout.value

    private fun getVipLayout(): ViewGroup? = vipLayout.value

    private fun getAgreementLayout(): ViewGroup? = agreementLayout.value

    private fun getPrivacyLayout(): ViewGroup? = privacyLayout.value

    private fun getTeenagerLayout(): ViewGroup? = teenagerLayout.value

    private fun getCustomerServiceLayout(): ViewGroup? = customerServiceLayout.value

    private fun getCallCenterIcon(): ImageView? = callCenterIcon.value

    private fun getSettingLayout(): ViewGroup? = settingLayout.value

    private fun getUpgradeLayout(): ViewGroup? = upgradeLayout.value

    private fun getDeveloperLayout(): ViewGroup? = developerLayout.value

    private fun getMyInviteCodeText(): TextView? = myInviteCodeText.value

    private fun getInviteEntryIcon(): ImageView? = inviteEntryIcon.value

    private fun getInviteCardView(): View? = inviteCardView.value

    private fun getRewardText(): TextView? = rewardText.value

    private fun getInviteNumText(): TextView? = inviteNumText.value

    private fun getInviteCodeLayout(): ViewGroup? = inviteCodeLayout.value

    /**
     * 渲染邀请入口：已登录用登录态模块、未登录用配置 inviteMine
     */
    @SuppressLint("SetTextI18n")
    private fun updateInviteSection(userInfo: UserInfoData?) {
        // The logged-out case ignores userInfo entirely and shows the configured image entry
        // instead.
        if (!accountService.isLogin()) {
            showLoggedOutInvite()
            return
        }

        // Hides the logged-out image entry so it never shows next to the logged-in card.
        getInviteEntryIcon()?.visibility = View.GONE
        val invite = userInfo?.getInviteInfo()
        inviteCode = userInfo?.getInviteCode() ?: ""
        val userInviteCode = userInfo?.getInviteCode()
        if (!userInviteCode.isNullOrEmpty()) {
            getMyInviteCodeText()?.text = "我的邀请码：$userInviteCode"
            getMyInviteCodeText()?.visibility = View.VISIBLE
        } else {
            getMyInviteCodeText()?.visibility = View.GONE
        }
        // True only when invite info exists and the card was not already visible. Example: on the
        // first load the card goes from GONE to VISIBLE and one event is sent; a later refresh
        // finds it VISIBLE, so none is sent. A missing card view falls through ?: to false.
        val showExposure = getInviteCardView()?.let {
            if (invite == null) {
                it.visibility = View.GONE
                false
            } else {
                val exposure = it.visibility != View.VISIBLE
                it.visibility = View.VISIBLE
                it.setOnClickListener(this)
                // A null or empty totalGain shows "￥0.00"; any other value is shown as given, so
                // "12.5" becomes "￥12.5" with no reformatting.
                getRewardText()?.text = "￥${if (StringUtil.isEmpty(invite.totalGain.orEmpty())) "0.00" else invite.totalGain.orEmpty()}"
                getInviteNumText()?.text = "${invite.inviteNum}人"
                exposure
            }
        } ?: false
        getInviteCodeLayout()?.let {
            // The row for entering someone else's code appears only when getInviteInput() is
            // exactly true; a null userInfo or a null flag hides it.
            if (userInfo?.getInviteInput() == true) {
                it.setOnClickListener(this)
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
        // Tracking runs after every invite view is updated, so the event matches what is now on
        // screen.
        if (showExposure) trackInviteShow("login")
    }

    /**
     * 未登录态：inviteMine 配置为空时隐藏邀请入口，否则加载配置的图片作为入口。
     */
    private fun showLoggedOutInvite() {
        // Hides every logged-in invite view first, because this path can follow a logout.
        getInviteCardView()?.visibility = View.GONE
        getInviteCodeLayout()?.visibility = View.GONE
        getMyInviteCodeText()?.visibility = View.GONE
        val inviteMine = HomeInfoManager.getInviteMine()
        // With no configured image the entry stays hidden and no show event is sent.
        if (inviteMine == null || StringUtil.isEmpty(inviteMine)) {
            getInviteEntryIcon()?.visibility = View.GONE
            return
        }
        // Read before the next line makes the icon visible, giving the same hidden-to-visible rule
        // as the logged-in card.
        val showExposure = getInviteEntryIcon()?.visibility != View.VISIBLE
        getInviteEntryIcon()?.visibility = View.VISIBLE
        // The icon is shown at once and its image fills in when the load finishes; a null drawable
        // or a failed load both fall back to the built-in image.
        ImageLoader.loadImage(RuntimeContext.getContext(), inviteMine, object : ImageLoadListener {
            override fun onLoadSuccess(drawable: Drawable?) {
                if (drawable != null) {
                    getInviteEntryIcon()?.setImageDrawable(drawable)
                } else {
                    getInviteEntryIcon()?.setImageResource(R.drawable.ic_mine_invite_nologin)
                }
            }

            override fun onLoadFail() {
                getInviteEntryIcon()?.setImageResource(R.drawable.ic_mine_invite_nologin)
            }
        })
        getInviteEntryIcon()?.setOnClickListener(this)
        if (showExposure) trackInviteShow("nologin")
    }

    /**
     * state is "login" or "nologin", matching the path that made the invite entry visible.
     */
    private fun trackInviteShow(state: String) {
        Analytics.getTracker().sendEvent(
            WlbEvent("show", "invite", "mine", state)
        )
    }

    /**
     * The logged-out branch mirrors updateInviteSection, so no server call is made without a
     * login.
     */
    private fun loadUserInfo() {
        if (!accountService.isLogin()) {
            showLoggedOutInvite()
            return
        }
        // Hidden before the request so the logged-out image does not stay on screen while the
        // server answers.
        getInviteEntryIcon()?.visibility = View.GONE
        accountService.getUserInfoFromServer(object : ICallback<Any> {
            override fun onResult(result: Any?) {
                if (result is UserInfoData) {
                    updateInviteSection(result)
                } else {
                    getInviteCardView()?.visibility = View.GONE
                    getInviteCodeLayout()?.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Updates only the header and VIP views; the invite section is refreshed separately by
     * loadUserInfo or updateInviteSection.
     */
    private fun refreshLoginState() {
        if (accountService.isLogin()) {
            getGotoLoginText()?.visibility = View.GONE
            getUserNameText()?.text = accountService.getNickName()
            ImageLoader.loadImageWithPlaceholder(
                RuntimeContext.getContext(),
                getUserPhotoView(),
                accountService.getAvatar(),
                R.drawable.user_photo_default,
                object : ImageLoadListener {
                    override fun onLoadSuccess(drawable: Drawable?) {
                        // If the user logged out while the avatar was loading, the finished image
                        // is replaced by the default one so a stale avatar is not shown.
                        if (!accountService.isLogin()) getUserPhotoView()?.setImageResource(R.drawable.user_photo_default)
                    }

                    override fun onLoadFail() {
                        getUserPhotoView()?.setImageResource(R.drawable.user_photo_default)
                    }
                }
            )
            // The label pair and the VIP row pair are always switched together, so exactly one of
            // each pair is visible.
            if (accountService.isVip()) {
                getVipLabelView()?.visibility = View.VISIBLE
                getNormalLabelView()?.visibility = View.GONE
                getOpenVipLayout()?.visibility = View.GONE
                getVipLayout()?.visibility = View.VISIBLE
                val vipEndDate = accountService.getVipEndDate()
                // A null or empty end date is shown as permanent VIP.
                getVipDescText()?.text = if (vipEndDate.isNullOrEmpty()) {
                    "永久vip使用"
                } else {
                    "到期时间：$vipEndDate"
                }
            } else {
                getVipLabelView()?.visibility = View.GONE
                getNormalLabelView()?.visibility = View.VISIBLE
                getOpenVipLayout()?.visibility = View.VISIBLE
                getVipLayout()?.visibility = View.GONE
            }
        } else {
            // The logged-out state shows the same label and VIP row layout as a logged-in user
            // without VIP.
            getGotoLoginText()?.visibility = View.VISIBLE
            getUserNameText()?.text = "登录/注册"
            getUserPhotoView()?.setImageResource(R.drawable.user_photo_default)
            getVipLabelView()?.visibility = View.GONE
            getNormalLabelView()?.visibility = View.VISIBLE
            getOpenVipLayout()?.visibility = View.VISIBLE
            getVipLayout()?.visibility = View.GONE
        }
    }

    override fun onClick(view: View?) {
        // A click that isFastClick reports as too quick after the last one is dropped before any
        // branch runs.
        if (ClickUtils.isFastClick()) {
            return
        }
        when (view?.id) {
            R.id.iv_back -> {
                activity?.finishActivity()
            }
            R.id.vg_login, R.id.iv_user_photo -> {
                // Clicks on the header or photo do nothing once logged in; the header changes
                // after login through the LoginEvent handler.
                if (!accountService.isLogin()) {
                    accountService.login()
                    Analytics.getTracker().sendEvent(
                        WlbEvent("click", "login", "mine")
                    )
                }
            }
            R.id.vg_open_vip, R.id.vg_vip -> {
                openStatisticsPage(pageFrom = "mine")
                Analytics.getTracker().sendEvent(
                    WlbEvent("click", "vip", "mine")
                )
            }
            R.id.rl_agreement -> {
                PermissionUtil.openUserAgreement()
            }
            R.id.rl_privacy -> {
                PermissionUtil.openPrivacyPolicy()
            }
            R.id.rl_teenager -> {
                PermissionUtil.openTeenagerProtocol()
            }
            R.id.rl_customer_service -> {
                // The text comes from a string resource filled with the QQ value from
                // HomeInfoManager; the user number is added on a new line only when it is
                // non-empty.
                var serviceText = getString(R.string.tip_customer_service, HomeInfoManager.getQQ())
                val userNo = accountService.getUserNo()
                if (!userNo.isNullOrEmpty()) {
                    serviceText += "\n" + getString(R.string.tip_user_no) + userNo
                }
                // If the fragment is detached, this returns before the dialog is built and the
                // click event is sent.
                val activity = activity ?: return
                OneButtonDialog.create(activity)
                    .setContent(serviceText)
                    .setContentCenter(true)
                    .setButtonTextRes(R.string.ok)
                    .show()
                Analytics.getTracker().sendEvent(
                    WlbEvent("click", "customer", "mine")
                )
            }
            R.id.rl_setting -> {
                startActivityByClass(SettingActivity::class.java)
                Analytics.getTracker().sendEvent(
                    WlbEvent("click", "setting", "mine")
                )
            }
            R.id.rl_upgrade -> {
                UpgradeSdkHelper.getInstance().manualCheckUpdate()
            }
            R.id.rl_developer -> {
                startActivityByClass(TestHelperActivity::class.java)
            }
            // The card and the logged-out entry icon open the same page and send the same click
            // event; the state is computed at click time, not taken from when the view was shown.
            R.id.inc_invite_card -> {
                openH5WithStats("mine")
                val state = if (accountService.isLogin()) "login" else "nologin"
                Analytics.getTracker().sendEvent(
                    WlbEvent("click", "invite", "mine", state)
                )
            }
            R.id.tv_my_invite_code -> {
                // Copies whatever updateInviteSection last stored; the view is only visible when
                // that code was non-empty.
                ClipboardUtil.copyToClipboard(RuntimeContext.getContext(), inviteCode, "已复制到剪贴板")
            }
            R.id.rl_invite_code -> {
                // The lambda hides the entry row and shows a toast, so the row stays hidden until
                // the next updateInviteSection checks getInviteInput again.
                val activity = activity ?: return
                InviteCodeDialog.showInviteDialog(activity) {
                    getInviteCodeLayout()?.visibility = View.GONE
                    ToastUtil.showToast("绑定成功")
                }
            }
            R.id.iv_invite_entry_nologin -> {
                openH5WithStats("mine")
                val state = if (accountService.isLogin()) "login" else "nologin"
                Analytics.getTracker().sendEvent(
                    WlbEvent("click", "invite", "mine", state)
                )
            }
            R.id.iv_call_center -> {
                // Opens the call-center URL from UrlConfig as a web page with a non-immersive,
                // opaque status bar, dark status-bar text and the "adjustResize" extra.
                openH5Page(
                    UrlConfig.callCenterUrl,
                    WebConfig.builder()
                        .immersiveStatusBar(false)
                        .bgTransparent(false)
                        .extras("adjustResize", "1")
                        .statusBarFontDark(true)
                )
                Analytics.getTracker().sendEvent(
                    WlbEvent("click", "customericon", "mine")
                )
            }
            else -> {}
        }
    }

    override fun onDestroyView() {
        // Pairs with the register call in onViewCreated, so each view lifetime has exactly one
        // registration and no events reach a destroyed view.
        EventBusUtil.unregister(this)
        super.onDestroyView()
    }

    /**
     * Delivered on the main thread because the handler changes views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveLoginEvent(event: LoginEvent?) {
        refreshLoginState()
        // The nullable cast passes a null event or a null userInfo through as null; a non-null
        // value of another type would throw. When logged in, a null value hides the invite card
        // and the code-entry row.
        updateInviteSection(event?.userInfo as UserInfoData?)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before the first refresh so a login event that arrives while the screen is
        // loading is still received.
        EventBusUtil.register(this)
        refreshLoginState()
        loadUserInfo()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Runs the same two refreshes as onViewCreated each time the fragment is reported visible,
        // so the header and invite section show the current account state.
        if (isVisibleToUser) {
            refreshLoginState()
            loadUserInfo()
        }
    }
}
