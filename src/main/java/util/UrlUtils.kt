/*
 * Builds and splits URL query strings as plain text, using Android's Uri encoding for each key and
 * value.
 */
package util

import android.net.Uri

object UrlUtils {

    /**
     * [url] with [params] appended as query parameters (URL-encoded).
     */
    @JvmStatic
    fun appendUrlWithParams(url: String, params: Map<String, String>?): String {
        if (params.isNullOrEmpty()) {
            return url
        }
        val query = params.entries.joinToString("&") { Uri.encode(it.key) + "=" + Uri.encode(it.value) }
        // The joiner follows any query already present: a?x=1 with y=2 gives a?x=1&y=2, while a
        // with y=2 gives a?y=2.
        return url + (if (url.contains("?")) "&" else "?") + query
    }

    /**
     * The query parameters of [url], decoded, or null when it has no query.
     */
    @JvmStatic
    fun getUrlParams(url: String): HashMap<String, String>? {
        // Only the text between the first '?' and a later '#' is read, and a url without '?'
        // yields an empty query.
        val query = url.substringAfter("?", "").substringBefore("#")
        if (query.isEmpty()) {
            return null
        }
        val params = HashMap<String, String>()
        query.split("&").filter { it.isNotEmpty() }.forEach {
            // A pair without '=' maps to an empty value, and a repeated key keeps its last value.
            params[Uri.decode(it.substringBefore("="))] = Uri.decode(it.substringAfter("=", ""))
        }
        return params
    }

    /**
     * [url] without its query and fragment.
     */
    @JvmStatic
    fun getPureUrl(url: String): String = url.substringBefore("?").substringBefore("#")
}
