/*
 * Checks how AccountPrefs turns saved user info into VIP flags. It also checks how the login
 * ticket and profile strings are kept or cleared when the saved passid changes.
 */
package com.lib.account

import app.json.KeyValueStore
import app.runtime.RuntimeContext
import com.lib.account.data.UserInfoData
import com.usercenter2345.library1.model.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AccountPrefsTest {

    @Before
    fun setUp() {
        RuntimeContext.application = RuntimeEnvironment.getApplication()
        KeyValueStore.init(RuntimeEnvironment.getApplication())
    }

    /**
     * Builds user info with the given passid and vipStatus and a fixed VIP end date.
     */
    private fun info(passid: Int, vipStatus: Int) =
        UserInfoData().apply { this.passid = passid; this.vipStatus = vipStatus; vipEndDate = "2027-01-31" }

    @Test
    fun status1IsVipStatus2IsSvipAndBothCountWithExpiry() {
        // Status 1 counts as VIP only and 2 as SVIP only, while isVipWithExpire covers both.
        AccountPrefs.saveUserInfo(info(7, 1))
        assertTrue(AccountPrefs.isVip() && AccountPrefs.isVipWithExpire() && !AccountPrefs.isSvip())
        AccountPrefs.saveUserInfo(info(7, 2))
        assertTrue(!AccountPrefs.isVip() && AccountPrefs.isVipWithExpire() && AccountPrefs.isSvip())
        AccountPrefs.saveUserInfo(info(7, 0))
        assertFalse(AccountPrefs.isVip() || AccountPrefs.isVipWithExpire() || AccountPrefs.isSvip())
        // The end date stays stored even after a status of 0.
        assertEquals("2027-01-31", AccountPrefs.getString(AccountPrefs.KEY_VIP_END_DATE))
    }

    @Test
    fun theTicketIsKeptOnlyForTheSameUserAndAnotherUsersInfoDropsIt() {
        AccountPrefs.saveLoginUser(User().apply { passid = 7; phone = "13800000007" }, "T7", info(7, 0))
        assertTrue(AccountPrefs.isLogin())
        assertEquals("T7", AccountPrefs.getString(AccountPrefs.KEY_TICKET))

        // Info for passid 8 belongs to another user, so the ticket and phone saved with user 7 are
        // cleared to empty strings.
        AccountPrefs.saveUserInfo(info(8, 0))
        assertEquals("", AccountPrefs.getString(AccountPrefs.KEY_TICKET))
        assertEquals("", AccountPrefs.getString(AccountPrefs.KEY_PHONE))

        // clearAccountData ends the login, so isLogin turns false.
        AccountPrefs.clearAccountData()
        assertFalse(AccountPrefs.isLogin())
    }

    @Test
    fun anotherAccountWithoutANicknameKeepsNoneOfTheLastOnes() {
        AccountPrefs.saveUserInfo(info(7, 1).apply { nickname = "Seven"; vipPlan = "year" })
        // A second user without a nickname or plan must not inherit user 7's. All three strings
        // come back empty, including the end date, which this info leaves unset.
        AccountPrefs.saveUserInfo(UserInfoData().apply { passid = 8 })
        assertEquals(8, AccountPrefs.getPassId())
        assertEquals(listOf("", "", ""), listOf(AccountPrefs.KEY_NICKNAME, AccountPrefs.KEY_VIP_PLAN, AccountPrefs.KEY_VIP_END_DATE).map { AccountPrefs.getString(it) })
    }
}
