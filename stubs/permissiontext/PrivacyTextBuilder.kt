// Stands in for the maker's permission SDK (com.galdetix.permissionsdk): the privacy text with its links.
package permissiontext

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import com.galdetix.permissionsdk.listener.OnPrivacyCallback
import permissionconfig.PrivacyUiConfig

/**
 * Builds a privacy text in which the document names of the config are clickable; clicks go to the
 * privacy callback.
 */
object PrivacyTextBuilder {

    /** The string [resId], its app-name holder replaced by the app's label, with the config's links. */
    @JvmStatic
    fun buildContent(context: Context?, resId: Int, info: PrivacyUiConfig?, callback: OnPrivacyCallback?): SpannableStringBuilder {
        context ?: return SpannableStringBuilder()
        return buildContent(context, context.getString(resId), info, callback)
    }

    /** [raw], its app-name holder replaced by the app's label, with the config's links. */
    @JvmStatic
    fun buildContent(context: Context, raw: String, info: PrivacyUiConfig?, callback: OnPrivacyCallback?): SpannableStringBuilder {
        var text = raw
        val holder = info?.replaceHolder
        if (!holder.isNullOrEmpty()) {
            text = text.replace(holder, context.applicationInfo.loadLabel(context.packageManager).toString())
        }
        return build(text, info, callback)
    }

    /** [text] with every occurrence of the config's document names clickable. */
    private fun build(text: String, info: PrivacyUiConfig?, callback: OnPrivacyCallback?): SpannableStringBuilder {
        val content = SpannableStringBuilder(text)
        info ?: return content
        link(content, text, info.privacyPolicyText) { callback?.onPrivacyPolicyClick() }
        link(content, text, info.userAgreementText) { callback?.onUserProtocolClick() }
        link(content, text, info.teenagerText) { callback?.onTeenagerProtocolClick() }
        link(content, text, info.privacySummaryText) { callback?.onPrivacySummaryClick() }
        return content
    }

    private fun link(content: SpannableStringBuilder, text: String, name: String?, onClick: () -> Unit) {
        if (name.isNullOrEmpty()) return
        var start = text.indexOf(name)
        while (start >= 0) {
            content.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onClick()
            }, start, start + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = text.indexOf(name, start + name.length)
        }
    }
}
