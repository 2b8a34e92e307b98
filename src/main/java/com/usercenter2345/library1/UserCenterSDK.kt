package com.usercenter2345.library1
import android.content.Context
import com.usercenter2345.library1.model.User
class UserCenterSDK { interface LoginCallback { fun onLoginSuccess(user: User, ticket: String); fun onLoginFailed(code: Int, msg: String?) }
 fun init(c: Context) {}; fun setDarkMode(b: Boolean) {}; fun login(c: Context, cb: LoginCallback) {}; fun logout() {}; fun openPage(c: Context, p: String) {}
 companion object { @JvmStatic fun getInstance() = UserCenterSDK() } }
