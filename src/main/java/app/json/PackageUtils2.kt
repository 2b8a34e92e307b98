package app.json

import android.content.Context
import android.content.pm.PackageManager

/**
 * 应用包信息
 */
object PackageUtils2 {

    /**
     * 指定包名的应用是否已安装
     */
    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
