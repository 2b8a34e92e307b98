package app.json

/**
 * 启动时写入的配置开关
 */
object ProviderConfig {

    var debug = false
        private set

    var versionMatches = false
        private set

    fun configure(debug: Boolean, versionMatches: Boolean) {
        this.debug = debug
        this.versionMatches = versionMatches
    }
}
