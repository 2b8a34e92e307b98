package app.json

import android.os.Process

/**
 * 进程 ABI
 */
object AbiUtils {

    /**
     * 当前进程是否以 64 位运行
     */
    fun is64Bit(): Boolean = Process.is64Bit()
}
