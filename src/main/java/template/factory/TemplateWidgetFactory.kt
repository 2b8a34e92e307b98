/*
 * Turns a TemplateData into a ready Android View. The one factory method picks a widget class from
 * the data's type, binds the data to it, and adds an optional tap handler and an optional change
 * listener before returning it. Control runs one way, from the type switch through binding and
 * then listener setup. No state is kept between calls, so each call yields a fresh widget. Most
 * types map to their own widget class built from the context alone, while a run of types share one
 * image widget set up by two numbers and a drawable.
 */
package template.factory

import android.content.Context
import android.view.View
import app.analytics.Analytics
import com.lib.service.data.WlbEvent
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData
import com.syderia.camera.core.repo.data.TemplateType
import com.syderia.camera.core.ui.widget.template.AQJCTemplateWidget
import com.syderia.camera.core.ui.widget.template.BdxjTemplateWidget
import com.syderia.camera.core.ui.widget.template.CG2TemplateWidget
import com.syderia.camera.core.ui.widget.template.CalendarTemplateWidget
import com.syderia.camera.core.ui.widget.template.CgTemplateWidget
import com.syderia.camera.core.ui.widget.template.DK3TemplateWidget
import com.syderia.camera.core.ui.widget.template.DK4TemplateWidget
import com.syderia.camera.core.ui.widget.template.DKJLTemplateWidget
import com.syderia.camera.core.ui.widget.template.Dk2TemplateWidget
import com.syderia.camera.core.ui.widget.template.DkTemplateWidget
import com.syderia.camera.core.ui.widget.template.DkqdTemplateWidget
import com.syderia.camera.core.ui.widget.template.GCJL2TemplateWidget
import com.syderia.camera.core.ui.widget.template.GCJL3TemplateWidget
import com.syderia.camera.core.ui.widget.template.GCJL4TemplateWidget
import com.syderia.camera.core.ui.widget.template.GcjlTemplateWidget
import com.syderia.camera.core.ui.widget.template.Gzjl1TemplateWidget
import com.syderia.camera.core.ui.widget.template.Gzjl2TemplateWidget
import com.syderia.camera.core.ui.widget.template.Gzjl3TemplateWidget
import com.syderia.camera.core.ui.widget.template.Gzjl4TemplateWidget
import com.syderia.camera.core.ui.widget.template.Gzjl5TemplateWidget
import com.syderia.camera.core.ui.widget.template.Gzjl6TemplateWidget
import com.syderia.camera.core.ui.widget.template.GzwxTemplateWidget
import com.syderia.camera.core.ui.widget.template.HGTemplateWidget
import com.syderia.camera.core.ui.widget.template.HwjlTemplateWidget
import com.syderia.camera.core.ui.widget.template.ImageTemplateWidget
import com.syderia.camera.core.ui.widget.template.JfglTemplateWidget
import com.syderia.camera.core.ui.widget.template.JsxmTemplateWidget
import com.syderia.camera.core.ui.widget.template.KhbfTemplateWidget
import com.syderia.camera.core.ui.widget.template.KqdkTemplateWidget
import com.syderia.camera.core.ui.widget.template.LxjlTemplateWidget
import com.syderia.camera.core.ui.widget.template.NewYear17TemplateWidget
import com.syderia.camera.core.ui.widget.template.NewYear18TemplateWidget
import com.syderia.camera.core.ui.widget.template.NewYear19TemplateWidget
import com.syderia.camera.core.ui.widget.template.NewYear20TemplateWidget
import com.syderia.camera.core.ui.widget.template.NickTemplateWidget
import com.syderia.camera.core.ui.widget.template.Normal1TemplateWidget
import com.syderia.camera.core.ui.widget.template.Normal2TemplateWidget
import com.syderia.camera.core.ui.widget.template.Normal3TemplateWidget
import com.syderia.camera.core.ui.widget.template.Normal4TemplateWidget
import com.syderia.camera.core.ui.widget.template.Normal5TemplateWidget
import com.syderia.camera.core.ui.widget.template.PdTemplateWidget
import com.syderia.camera.core.ui.widget.template.RcwsTemplateWidget
import com.syderia.camera.core.ui.widget.template.SBXJ2TemplateWidget
import com.syderia.camera.core.ui.widget.template.SBXJ3TemplateWidget
import com.syderia.camera.core.ui.widget.template.SBXJ4TemplateWidget
import com.syderia.camera.core.ui.widget.template.SGJLTemplateWidget
import com.syderia.camera.core.ui.widget.template.SbdkTemplateWidget
import com.syderia.camera.core.ui.widget.template.SbxjTemplateWidget
import com.syderia.camera.core.ui.widget.template.SgTemplateWidget
import com.syderia.camera.core.ui.widget.template.SsjcTemplateWidget
import com.syderia.camera.core.ui.widget.template.SssyTemplateWidget
import com.syderia.camera.core.ui.widget.template.WJGLTemplateWidget
import com.syderia.camera.core.ui.widget.template.WghjcTemplateWidget
import com.syderia.camera.core.ui.widget.template.XCPZ5TemplateWidget
import com.syderia.camera.core.ui.widget.template.XCPZ6TemplateWidget
import com.syderia.camera.core.ui.widget.template.XcjcTemplateWidget
import com.syderia.camera.core.ui.widget.template.XcjlTemplateWidget
import com.syderia.camera.core.ui.widget.template.Xcpz1TemplateWidget
import com.syderia.camera.core.ui.widget.template.Xcpz2TemplateWidget
import com.syderia.camera.core.ui.widget.template.Xcpz3TemplateWidget
import com.syderia.camera.core.ui.widget.template.Xcpz4TemplateWidget
import com.syderia.camera.core.ui.widget.template.XdTemplateWidget
import com.syderia.camera.core.ui.widget.template.XfxjTemplateWidget
import com.syderia.camera.core.ui.widget.template.Xjzq1TemplateWidget
import com.syderia.camera.core.ui.widget.template.Xjzq2TemplateWidget
import com.syderia.camera.core.ui.widget.template.Xjzq3TemplateWidget
import com.syderia.camera.core.ui.widget.template.Xjzq4TemplateWidget
import com.syderia.camera.core.ui.widget.template.Xjzq5TemplateWidget
import com.syderia.camera.core.ui.widget.template.Xjzq6TemplateWidget
import com.syderia.camera.core.ui.widget.template.XmxjTemplateWidget
import com.syderia.camera.core.ui.widget.template.ZdywzTemplateWidget
import com.syderia.camera.core.ui.widget.template.ZqjlTemplateWidget
import app.json.ClickUtils

/**
 * Holds no instance state. Its only member is the companion object, so callers use the class name
 * directly instead of constructing it.
 */
class TemplateWidgetFactory {

    /**
     * Members here are reached as TemplateWidgetFactory.createWidget, the same way a Java static
     * would be.
     */
    companion object {

        /**
         * Builds, binds and wires a widget for one template. onClick and change both default to
         * null, so a caller that only needs a display view can pass just the data and the context.
         * The result is typed as View, so a caller that needs template-specific methods must know
         * the concrete class from the type it passed in.
         */
        fun createWidget(
            data: TemplateData,
            context: Context,
            onClick: (() -> Unit)? = null,
            change: (() -> Unit)? = null
        ): View {

            // This when is used as an expression and has no else branch, so Kotlin accepts it only
            // if every value of the type is listed. Adding a new template type fails to compile
            // until a branch is added here. Each branch creates a new widget, so two calls with
            // the same data never share a view.
            return when (data.type) {
                // The plain branches need only the context. The template's values reach the widget
                // later, through bind.
                TemplateType.NORMAL1 -> Normal1TemplateWidget(context)
                TemplateType.NORMAL2 -> Normal2TemplateWidget(context)
                TemplateType.NORMAL3 -> Normal3TemplateWidget(context)
                TemplateType.NORMAL4 -> Normal4TemplateWidget(context)
                TemplateType.NORMAL5 -> Normal5TemplateWidget(context)
                TemplateType.DK -> DkTemplateWidget(context)
                TemplateType.DKQD -> DkqdTemplateWidget(context)
                TemplateType.XCPZ1 -> Xcpz1TemplateWidget(context)
                TemplateType.XCPZ2 -> Xcpz2TemplateWidget(context)
                TemplateType.XCPZ3 -> Xcpz3TemplateWidget(context)
                TemplateType.NICK -> NickTemplateWidget(context)
                TemplateType.XJZQ1 -> Xjzq1TemplateWidget(context)
                TemplateType.XJZQ2 -> Xjzq2TemplateWidget(context)
                TemplateType.XJZQ3 -> Xjzq3TemplateWidget(context)
                TemplateType.XJZQ4 -> Xjzq4TemplateWidget(context)
                TemplateType.XJZQ5 -> Xjzq5TemplateWidget(context)
                TemplateType.XJZQ6 -> Xjzq6TemplateWidget(context)
                TemplateType.SSSY -> SssyTemplateWidget(context)
                TemplateType.KHBF -> KhbfTemplateWidget(context)
                TemplateType.XCJL -> XcjlTemplateWidget(context)
                TemplateType.LXJL -> LxjlTemplateWidget(context)
                TemplateType.GZJL1 -> Gzjl1TemplateWidget(context)
                TemplateType.GZJL2 -> Gzjl2TemplateWidget(context)
                TemplateType.GZJL3 -> Gzjl3TemplateWidget(context)
                TemplateType.GZJL4 -> Gzjl4TemplateWidget(context)
                TemplateType.GZJL5 -> Gzjl5TemplateWidget(context)
                TemplateType.GZJL6 -> Gzjl6TemplateWidget(context)
                TemplateType.JFGL -> JfglTemplateWidget(context)
                TemplateType.WGHJC -> WghjcTemplateWidget(context)
                TemplateType.ZDYWZ -> ZdywzTemplateWidget(context)
                TemplateType.BDXJ -> BdxjTemplateWidget(context)
                TemplateType.SBXJ -> SbxjTemplateWidget(context)
                TemplateType.XCJC -> XcjcTemplateWidget(context)
                TemplateType.XMXJ -> XmxjTemplateWidget(context)
                TemplateType.CALENDAR -> CalendarTemplateWidget(context)
                TemplateType.XD -> XdTemplateWidget(context)
                TemplateType.SBDK -> SbdkTemplateWidget(context)
                TemplateType.XFXJ -> XfxjTemplateWidget(context)
                TemplateType.SG -> SgTemplateWidget(context)
                TemplateType.HWJL -> HwjlTemplateWidget(context)
                TemplateType.RCWS -> RcwsTemplateWidget(context)
                TemplateType.CG -> CgTemplateWidget(context)
                TemplateType.PD -> PdTemplateWidget(context)
                TemplateType.SSJC -> SsjcTemplateWidget(context)
                TemplateType.KQDK -> KqdkTemplateWidget(context)
                TemplateType.DK2 -> Dk2TemplateWidget(context)
                TemplateType.ZQJL -> ZqjlTemplateWidget(context)
                TemplateType.XCPZ4 -> Xcpz4TemplateWidget(context)
                TemplateType.GZWX -> GzwxTemplateWidget(context)
                TemplateType.GCJL -> GcjlTemplateWidget(context)
                TemplateType.JSXM -> JsxmTemplateWidget(context)
                // These image branches reuse one class and tell templates apart only by the two
                // numeric arguments and the drawable resource, so editing one line affects only
                // that template. For example, NEW_YEAR_1 passes 203, 86 and ic_newyear_1, while
                // NEW_YEAR_2 passes 183, 158 and ic_newyear_2.
                TemplateType.NEW_YEAR_1 -> ImageTemplateWidget(203, 86, R.drawable.ic_newyear_1, context)
                TemplateType.NEW_YEAR_2 -> ImageTemplateWidget(183, 158, R.drawable.ic_newyear_2, context)
                TemplateType.NEW_YEAR_3 -> ImageTemplateWidget(171, 140, R.drawable.ic_newyear_3, context)
                TemplateType.NEW_YEAR_4 -> ImageTemplateWidget(203, 91, R.drawable.ic_newyear_4, context)
                TemplateType.NEW_YEAR_5 -> ImageTemplateWidget(241, 86, R.drawable.ic_newyear_5, context)
                TemplateType.NEW_YEAR_6 -> ImageTemplateWidget(247, 88, R.drawable.ic_newyear_6, context)
                TemplateType.NEW_YEAR_7 -> ImageTemplateWidget(235, 112, R.drawable.ic_newyear_7, context)
                TemplateType.NEW_YEAR_8 -> ImageTemplateWidget(131, 153, R.drawable.ic_newyear_8, context)
                TemplateType.NEW_YEAR_9 -> ImageTemplateWidget(204, 156, R.drawable.ic_newyear_9, context)
                TemplateType.NEW_YEAR_10 -> ImageTemplateWidget(120, 148, R.drawable.ic_newyear_10, context)
                TemplateType.NEW_YEAR_11 -> ImageTemplateWidget(204, 90, R.drawable.ic_newyear_11, context)
                TemplateType.NEW_YEAR_12 -> ImageTemplateWidget(203, 92, R.drawable.ic_newyear_12, context)
                TemplateType.NEW_YEAR_13 -> ImageTemplateWidget(215, 111, R.drawable.ic_newyear_13, context)
                TemplateType.NEW_YEAR_14 -> ImageTemplateWidget(235, 137, R.drawable.ic_newyear_14, context)
                TemplateType.NEW_YEAR_15 -> ImageTemplateWidget(234, 112, R.drawable.ic_newyear_15, context)
                TemplateType.NEW_YEAR_16 -> ImageTemplateWidget(114, 150, R.drawable.ic_newyear_16, context)
                // From here on, the later new-year types use dedicated widget classes instead of
                // ImageTemplateWidget. Like the other plain branches, they take only the context.
                TemplateType.NEW_YEAR_17 -> NewYear17TemplateWidget(context)
                TemplateType.NEW_YEAR_18 -> NewYear18TemplateWidget(context)
                TemplateType.NEW_YEAR_19 -> NewYear19TemplateWidget(context)
                TemplateType.NEW_YEAR_20 -> NewYear20TemplateWidget(context)
                TemplateType.SGJL -> SGJLTemplateWidget(context)
                TemplateType.DK3 -> DK3TemplateWidget(context)
                TemplateType.DK4 -> DK4TemplateWidget(context)
                TemplateType.XCPZ5 -> XCPZ5TemplateWidget(context)
                TemplateType.XCPZ6 -> XCPZ6TemplateWidget(context)
                TemplateType.SBXJ2 -> SBXJ2TemplateWidget(context)
                TemplateType.SBXJ3 -> SBXJ3TemplateWidget(context)
                TemplateType.SBXJ4 -> SBXJ4TemplateWidget(context)
                TemplateType.CG2 -> CG2TemplateWidget(context)
                TemplateType.GCJL2 -> GCJL2TemplateWidget(context)
                TemplateType.GCJL3 -> GCJL3TemplateWidget(context)
                TemplateType.GCJL4 -> GCJL4TemplateWidget(context)
                TemplateType.DKJL -> DKJLTemplateWidget(context)
                TemplateType.HG -> HGTemplateWidget(context)
                TemplateType.AQJC -> AQJCTemplateWidget(context)
                // This is the final branch. Whichever branch ran, its widget is the value of the
                // whole when and flows into the also block below.
                TemplateType.WJGL -> WJGLTemplateWidget(context)
            }.also {
                // Runs inside also, which hands back the same widget after the block, so the
                // caller gets the bound and wired instance. Binding happens for every type,
                // including the image-only ones. That means all branches share a supertype that
                // declares bind as well as setUIChangeListener.
                it.bind(data)
                // Without a callback no click listener is installed here at all, so the widget
                // keeps whatever click behavior its own class gives it.
                if (onClick != null) {
                    // A tap counts only when ClickUtils.isFastClick returns false. When it reports
                    // a fast click, the tap is dropped entirely and neither the callback nor the
                    // analytics event runs.
                    it.setOnClickListener { view ->
                        if (!ClickUtils.isFastClick()) {
                            // The callback runs before the event is sent, so if it throws, no
                            // event is recorded for that tap.
                            onClick.invoke()
                            // The event carries the same three fixed strings for every template
                            // type, so this event alone does not show which template was tapped.
                            Analytics.getInstance().sendEvent(WlbEvent("click", "region", "home"))
                        }
                    }
                }
                // Unlike onClick, change is passed on even when it is null, so the widget's own
                // method decides what a null listener means. It is attached only after bind has
                // run, so it is not yet installed while binding takes place.
                it.setUIChangeListener(change)
            }
        }

    }
}
