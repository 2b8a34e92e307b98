/*
 * Builds a fully configured template object for each TemplateType and assembles ordered lists of
 * the ContentItem fields that each kind of template shows. createTemplate is the single dispatch
 * point: it maps a type to one create method, which constructs a new TemplateData or subclass
 * instance and sets its type, thumbnail drawable, name and usually title, then labels, placeholder
 * text, date/time patterns and weekday prefixes. The get...Items helpers work separately on an
 * already built template. They start from a shared base list such as date, time and location, and
 * append subclass-only fields when a type check on that subclass passes. No state is kept between
 * calls, so every call works only on its argument or on a newly constructed object.
 */
package app.editor

import com.syderia.camera.R
import com.syderia.camera.core.repo.data.AqjcTemplateData
import com.syderia.camera.core.repo.data.ContentItem
import com.syderia.camera.core.repo.data.DKJLTemplate
import com.syderia.camera.core.repo.data.DkTemplate
import com.syderia.camera.core.repo.data.Gcjl2Template
import com.syderia.camera.core.repo.data.GzjlTemplate
import com.syderia.camera.core.repo.data.GzwxTemplate
import com.syderia.camera.core.repo.data.HwjlTemplate
import com.syderia.camera.core.repo.data.JfglTemplate
import com.syderia.camera.core.repo.data.JsxmTemplate
import com.syderia.camera.core.repo.data.KhbfTemplate
import com.syderia.camera.core.repo.data.NickTemplate
import com.syderia.camera.core.repo.data.SBXJ3TemplateData
import com.syderia.camera.core.repo.data.SbxjTemplate
import com.syderia.camera.core.repo.data.SgjlTemplate
import com.syderia.camera.core.repo.data.SssyTemplate
import com.syderia.camera.core.repo.data.TemplateData
import com.syderia.camera.core.repo.data.TemplateType
import com.syderia.camera.core.repo.data.WYGLTemplate
import com.syderia.camera.core.repo.data.WghjcTemplate
import com.syderia.camera.core.repo.data.XcjlTemplate
import com.syderia.camera.core.repo.data.XjzqTemplate
import com.syderia.camera.core.repo.data.ZdywzTemplate

/**
 * Every member sits in the companion object, so callers use TemplateFactory.createTemplate(...)
 * and the other helpers without creating an instance, and the class holds no instance state
 * between calls.
 */
class TemplateFactory {
    companion object {

        /**
         * Resolves a type to its factory method and returns that method's new object. Several
         * types share a subclass: XFXJ, BDXJ and XJZQ1, 2, 4, 5 and 6 build XjzqTemplate, GCJL
         * builds DkTemplate, XCJC builds XcjlTemplate and GCJL4 builds Gcjl2Template. XJZQ3 gets a
         * plain TemplateData. Example: SBXJ4 goes to createSbxj4Data, which builds an
         * SBXJ3TemplateData and then overwrites its type, so a caller that checks the class
         * instead of the type cannot tell SBXJ3 and SBXJ4 apart.
         */
        fun createTemplate(type: TemplateType): TemplateData {
            // The when is used as the return value and has no else branch, so the compiler
            // requires a branch for every TemplateType value. Adding a type therefore fails to
            // compile until a matching branch and factory are added here.
            return when (type) {
                TemplateType.NORMAL1 -> createNormal1Data()
                TemplateType.NORMAL2 -> createNormal2Data()
                TemplateType.NORMAL3 -> createNormal3Data()
                TemplateType.NORMAL4 -> createNormal4Data()
                TemplateType.NORMAL5 -> createNormal5Data()
                TemplateType.NICK -> createNickData()
                TemplateType.DK -> createDkTemplate()
                TemplateType.DKQD -> createDkqdData()
                TemplateType.XFXJ -> createXfxjTemplate()
                TemplateType.SSJC -> createSsjcData()
                TemplateType.WGHJC -> createWghjcData()
                TemplateType.XCJC -> createXcjcTemplate()
                TemplateType.GCJL -> createGcjlTemplate()
                TemplateType.GCJL2 -> createGcjl2Template()
                TemplateType.GCJL3 -> createGcjl3Data()
                TemplateType.GCJL4 -> createGcjl4Template()
                TemplateType.BDXJ -> createBdxjTemplate()
                TemplateType.XCPZ1 -> createXcpz1Data()
                TemplateType.XCPZ2 -> createXcpz2Data()
                TemplateType.XCPZ3 -> createXcpz3Data()
                TemplateType.XCPZ4 -> createXcpz4Data()
                TemplateType.GZWX -> createGzwxTemplate()
                TemplateType.RCWS -> createRcwsData()
                TemplateType.SBDK -> createSbdkData()
                TemplateType.XJZQ1 -> createXjzq1Template()
                TemplateType.XJZQ2 -> createXjzq2Template()
                TemplateType.XJZQ3 -> createXjzq3Data()
                TemplateType.XJZQ4 -> createXjzq4Template()
                TemplateType.XJZQ5 -> createXjzq5Template()
                TemplateType.XJZQ6 -> createXjzq6Template()
                TemplateType.SSSY -> createSssyTemplate()
                TemplateType.SBXJ -> createSbxjTemplate()
                TemplateType.SBXJ2 -> createSbxj2Data()
                TemplateType.SBXJ3 -> createSbxj3Data()
                TemplateType.SBXJ4 -> createSbxj4Data()
                TemplateType.KHBF -> createKhbfData()
                TemplateType.XCJL -> createXcjlData()
                TemplateType.GZJL1 -> createGzjl1Data()
                TemplateType.GZJL2 -> createGzjl2Data()
                TemplateType.GZJL3 -> createGzjl3Data()
                TemplateType.GZJL4 -> createGzjl4Data()
                TemplateType.GZJL5 -> createGzjl5Data()
                TemplateType.GZJL6 -> createGzjl6Data()
                TemplateType.LXJL -> createLxjlData()
                TemplateType.JFGL -> createJfglData()
                TemplateType.KQDK -> createKqdkData()
                TemplateType.ZDYWZ -> createZdywzTemplate()
                TemplateType.XMXJ -> createXmxjData()
                TemplateType.CALENDAR -> createCalendarData()
                TemplateType.XD -> createXdData()
                TemplateType.SG -> createSgData()
                TemplateType.SGJL -> createSgjlTemplate()
                TemplateType.PD -> createPdData()
                TemplateType.HWJL -> createHwjlTemplate()
                TemplateType.ZQJL -> createZqjlData()
                TemplateType.JSXM -> createJsxmTemplate()
                TemplateType.CG -> createCgData()
                TemplateType.CG2 -> createCg2Data()
                TemplateType.DK2 -> createDk2Data()
                TemplateType.DK3 -> createDk3Data()
                TemplateType.DK4 -> createDk4Data()
                TemplateType.XCPZ5 -> createXcpz5Data()
                TemplateType.NEW_YEAR_1 -> createNewYear1Data()
                TemplateType.NEW_YEAR_2 -> createNewYear2Data()
                TemplateType.NEW_YEAR_3 -> createNewYear3Data()
                TemplateType.NEW_YEAR_4 -> createNewYear4Data()
                TemplateType.NEW_YEAR_5 -> createNewYear5Data()
                TemplateType.NEW_YEAR_6 -> createNewYear6Data()
                TemplateType.NEW_YEAR_7 -> createNewYear7Data()
                TemplateType.NEW_YEAR_8 -> createNewYear8Data()
                TemplateType.NEW_YEAR_9 -> createNewYear9Data()
                TemplateType.DKJL -> createDkjlTemplate()
                TemplateType.HG -> createHgData()
                TemplateType.NEW_YEAR_10 -> createNewYear10Data()
                TemplateType.NEW_YEAR_11 -> createNewYear11Data()
                TemplateType.NEW_YEAR_12 -> createNewYear12Data()
                TemplateType.NEW_YEAR_13 -> createNewYear13Data()
                TemplateType.NEW_YEAR_14 -> createNewYear14Data()
                TemplateType.XCPZ6 -> createXcpz6Data()
                // The WJGL constant goes to createWyglTemplate, and the object that method builds
                // reports type WJGL. Search by the method name, not the constant, when tracing
                // this case.
                TemplateType.WJGL -> createWyglTemplate()
                TemplateType.NEW_YEAR_15 -> createNewYear15Data()
                TemplateType.NEW_YEAR_16 -> createNewYear16Data()
                TemplateType.NEW_YEAR_17 -> createNewYear17Data()
                TemplateType.NEW_YEAR_18 -> createNewYear18Data()
                TemplateType.NEW_YEAR_19 -> createNewYear19Data()
                TemplateType.NEW_YEAR_20 -> createNewYear20Data()
                TemplateType.AQJC -> createAqjcTemplate()
            }
        }

        /** 最近使用的模板：按类型新建 */
        fun getRecent(type: TemplateType): TemplateData = createTemplate(type)

        /** 没有最近使用时的常用默认模板 */
        fun getCommon(): TemplateData = createTemplate(TemplateType.NORMAL1)

        // region 各模版数据创建方法
        fun createNormal1Data(): TemplateData {
            // Builds a plain TemplateData without a title. Only the remark, date, time and weekday
            // parts are changed, so every other field keeps TemplateData's defaults. The remark
            // gets both a label and defaultShow placeholder text, and the weekday prefix here is
            // "星期". NORMAL2 uses "周" instead.
            val data = TemplateData()
            data.type = TemplateType.NORMAL1
            data.thumbnailResId = R.drawable.ic_thumbnail_normal1
            data.name = "时间地点"
            data.remark.label = "备注文字"
            data.remark.defaultShow = "点击编辑内容"
            data.date.format = "yyyy-MM-dd"
            data.time.format = "HH:mm"
            data.weekday.prefix = "星期"
            return data
        }
        fun createNormal2Data(): TemplateData {
            // Matches createNormal1Data field for field, apart from type, thumbnail and the
            // shorter "周" weekday prefix. An edit to one of these two methods does not carry over
            // to the other.
            val data = TemplateData()
            data.type = TemplateType.NORMAL2
            data.thumbnailResId = R.drawable.ic_thumbnail_normal2
            data.name = "时间地点"
            data.remark.label = "备注文字"
            data.remark.defaultShow = "点击编辑内容"
            data.date.format = "yyyy-MM-dd"
            data.time.format = "HH:mm"
            data.weekday.prefix = "周"
            return data
        }

        fun createNormal3Data(): TemplateData {
            // The only NORMAL factory that labels date, location, longLat, weather and remark. It
            // leaves the time label and weekday prefix untouched, so those keep TemplateData's
            // defaults.
            val data = TemplateData()
            data.type = TemplateType.NORMAL3
            data.thumbnailResId = R.drawable.ic_thumbnail_normal3
            data.name = "时间地点天气"
            data.date.label = "日期"
            data.date.format = "yyyy-MM-dd"
            data.time.format = "HH:mm"
            data.location.label = "地点"
            data.longLat.label = "经纬度"
            data.weather.label = "天气"
            data.remark.label = "备注"
            data.remark.defaultShow = "点击编辑内容"
            return data
        }

        fun createNormal4Data(): TemplateData {
            // Sets only the two format patterns. There are no labels, title or weekday prefix, so
            // all of those stay at TemplateData's defaults.
            val data = TemplateData()
            data.type = TemplateType.NORMAL4
            data.thumbnailResId = R.drawable.ic_thumbnail_normal4
            data.name = "时间地点"
            data.date.format = "yyyy-MM-dd"
            data.time.format = "HH:mm"
            return data
        }

        fun createNormal5Data(): TemplateData {
            // Applies the same field settings as createNormal4Data and differs only in type,
            // thumbnail and name.
            val data = TemplateData()
            data.type = TemplateType.NORMAL5
            data.thumbnailResId = R.drawable.ic_thumbnail_normal5
            data.name = "时间日期"
            data.date.format = "yyyy-MM-dd"
            data.time.format = "HH:mm"
            return data
        }

        fun createDk2Data(): TemplateData {
            // The title is read from data.name, so the name must be assigned first. If the two
            // lines were swapped, the title would copy whatever name a new TemplateData starts
            // with.
            val data = TemplateData()
            data.type = TemplateType.DK2
            data.thumbnailResId = R.drawable.ic_thumbnail_dk2
            data.name = "打卡"
            data.title = data.name
            data.date.format = "yyyy-MM-dd"
            data.time.format = "HH:mm"
            data.weekday.prefix = "星期"
            return data
        }

        fun createNickData(): TemplateData {
            // apply returns its receiver, so the configured NickTemplate itself is the result,
            // seen through the wider TemplateData return type. The nick field is not set here and
            // keeps NickTemplate's default, but getNickItems still adds it to the item list.
            return NickTemplate().apply {
                this.type = TemplateType.NICK
                this.thumbnailResId = R.drawable.ic_thumbnail_nick
                this.name = "时间地点昵称"
                this.date.label = "日期"
                this.date.format = "yyyy-MM-dd"
                this.time.label = "时间"
                this.time.format = "HH:mm"
                this.weekday.prefix = "星期"
                this.location.label = "地点"
                this.longLat.label = "经纬度"
            }
        }

        fun createDkTemplate(): DkTemplate {
            // Inside apply, the bare name on the title line resolves to this.name, which was set
            // just above. The sgdw item is left at DkTemplate's defaults. createGcjlTemplate,
            // which builds the same class, gives it a label and placeholder.
            return DkTemplate().apply {
                this.type = TemplateType.DK
                this.thumbnailResId = R.drawable.ic_thumbnail_dk
                this.name = "打卡"
                this.title = name
                this.time.format = "HH:mm"
                this.date.label = "日期"
                this.date.format = "yyyy-MM-dd"
                this.weekday.prefix = "星期"
                this.location.label = "地点"
            }
        }

        fun createDkqdData(): TemplateData {
            // A plain TemplateData with the short "周" weekday prefix. There is no title, so that
            // field keeps its default.
            val data = TemplateData()
            data.type = TemplateType.DKQD
            data.thumbnailResId = R.drawable.ic_thumbnail_dkqd
            data.name = "打卡签到"
            data.date.format = "yyyy-MM-dd"
            data.time.format = "HH:mm"
            data.weekday.prefix = "周"
            return data
        }

        fun createXfxjTemplate(): TemplateData {
            // Builds an XjzqTemplate but declares TemplateData as the return type, so callers must
            // check or cast to reach glr. Only glr's editLabel and defaultShow are set, so its
            // label stays at the class default.
            return XjzqTemplate().apply {
                this.type = TemplateType.XFXJ
                this.thumbnailResId = R.drawable.ic_thumbnail_xfxj
                this.name = "消防巡检"
                this.title = this.name
                this.date.format = "yyyy-MM-dd"
                this.time.format = "HH:mm"
                this.weekday.prefix = "星期"
                this.glr.apply {
                    this.editLabel = "巡检人"
                    this.defaultShow = "输入巡检人"
                }
            }
        }

        fun createSsjcData(): TemplateData {
            // A plain TemplateData with a title copied from the name. There is no weekday prefix
            // or label, so both keep their defaults.
            val data = TemplateData()
            data.type = TemplateType.SSJC
            data.thumbnailResId = R.drawable.ic_thumbnail_ssjc
            data.name = "收市检查"
            data.title = data.name
            data.date.format = "yyyy-MM-dd"
            data.time.format = "HH:mm"
            return data
        }

        fun createCg2Data(): TemplateData {
            // Differs from createCgData only in thumbnail, type and the weekday settings. Here the
            // weekday gets a prefix, label and editLabel, while CG leaves all three at their
            // defaults.
            val data = TemplateData()
            data.type = TemplateType.CG2
            data.thumbnailResId = R.drawable.ic_thumbnail_cg_2
            data.name = "采购"
            data.title = data.name
            data.date.format = "yyyy-MM-dd"
            data.time.format = "HH:mm"
            data.weekday.prefix = "周"
            data.weekday.label = "星期"
            data.weekday.editLabel = "星期"
            return data
        }

        fun createCgData(): TemplateData {
            // Keeps every weekday setting at TemplateData's default. Compare createCg2Data, which
            // shares the name and title.
            val data = TemplateData()
            data.type = TemplateType.CG
            data.thumbnailResId = R.drawable.ic_thumbnail_cg
            data.name = "采购"
            data.title = data.name
            data.date.format = "yyyy-MM-dd"
            data.time.format = "HH:mm"
            return data
        }

        fun createWghjcData(): TemplateData {
            // The location label "网格区域" replaces the generic location wording. fzr1 and fzr2 are
            // not configured here, but getWghjcItems appends them, so they show with
            // WghjcTemplate's defaults.
            return WghjcTemplate().apply {
                this.type = TemplateType.WGHJC
                this.thumbnailResId = R.drawable.ic_thumbnail_wghjc
                this.name = "网格化检查"
                this.title = this.name
                this.date.format = "yyyy-MM-dd"
                this.time.label = "时间"
                this.time.format = "HH:mm"
                this.weekday.prefix = "星期"
                this.location.label = "网格区域"
            }
        }

        fun createXcjcTemplate(): XcjlTemplate {
            // Thumbnail is assigned before type. The order of these independent assignments has no
            // effect; only title must follow name. XCJL builds the same XcjlTemplate class, but
            // only this factory sets the xcr and xczt edit labels and placeholders.
            return XcjlTemplate().apply {
                this.thumbnailResId = R.drawable.ic_thumbnail_xcjc
                this.type = TemplateType.XCJC
                this.name = "现场检查"
                this.title = this.name
                this.date.format = "yyyy-MM-dd"
                this.time.format = "HH:mm"
                this.weekday.prefix = "周"
                this.xcr.apply {
                    this.editLabel = "巡查人"
                    this.defaultShow = "请输入"
                }
                this.xczt.apply {
                    this.editLabel = "巡查主题"
                    this.defaultShow = "请输入"
                }
            }
        }

        fun createGcjl2Template(): Gcjl2Template {
            // The date label and the "yyyy.MM.dd" pattern, with dots instead of hyphens, sit on
            // the date item. The runs of spaces inside labels such as "地        点" are part of the
            // strings. sgqy and sgnr get editLabel and defaultShow but no label.
            // createGcjl4Template repeats these assignments separately.
            return Gcjl2Template().apply {
                this.type = TemplateType.GCJL2
                this.thumbnailResId = R.drawable.ic_gcjl_2
                this.name = "工程记录"
                this.title = name
                this.time.format = "HH:mm"
                this.date.label = "拍摄时间"
                this.date.format = "yyyy.MM.dd"
                this.location.label = "地        点"
                this.latitude.label = "纬        度"
                this.longitude.label = "经        度"
                this.weather.label = "天        气"
                this.sgqy.apply {
                    this.editLabel = "施工区域"
                    this.defaultShow = "区域名称"
                }
                this.sgnr.apply {
                    this.editLabel = "施工内容"
                    this.defaultShow = "工作内容"
                }
                this.remark.label = "备        注"
            }
        }

        fun createGcjlTemplate(): DkTemplate {
            // Builds a DkTemplate but gives it type GCJL. sgdw receives a label and defaultShow
            // but no editLabel, unlike the sub-items of most other factories, so its editLabel
            // stays at DkTemplate's default.
            return DkTemplate().apply {
                this.type = TemplateType.GCJL
                this.thumbnailResId = R.drawable.ic_thumbnail_gcjl
                this.name = "工程记录"
                this.title = this.name
                this.time.format = "HH:mm"
                this.date.label = "施工时间"
                this.date.format = "yyyy-MM-dd"
                this.location.label = "施工地点"
                this.sgdw.apply {
                    this.label = "工程单位"
                    this.defaultShow = "请输入"
                }
            }
        }

        fun createGcjl3Data(): TemplateData {
            // A plain TemplateData that labels latitude, longitude, weather, remark and altitude.
            // It uses the same dotted "yyyy.MM.dd" date pattern as the Gcjl2Template factories,
            // but its labels have no inner spaces.
            val data = TemplateData()
            data.type = TemplateType.GCJL3
            data.thumbnailResId = R.drawable.ic_gcjl_3
            data.name = "工程记录"
            data.title = data.name
            data.time.format = "HH:mm"
            data.date.label = "时间"
            data.date.format = "yyyy.MM.dd"
            data.location.label = "地点"
            data.latitude.label = "纬度"
            data.longitude.label = "经度"
            data.weather.label = "天气"
            data.remark.label = "备注"
            data.altitude.label = "海拔"
            return data
        }

        fun createGcjl4Template(): Gcjl2Template {
            // Repeats createGcjl2Template assignment for assignment. Only type and thumbnail
            // differ, so a label change made in one of the two methods must be copied by hand to
            // keep them alike.
            return Gcjl2Template().apply {
                this.type = TemplateType.GCJL4
                this.thumbnailResId = R.drawable.ic_gcjl_4
                this.name = "工程记录"
                this.title = name
                this.time.format = "HH:mm"
                this.date.label = "拍摄时间"
                this.date.format = "yyyy.MM.dd"
                this.location.label = "地        点"
                this.latitude.label = "纬        度"
                this.longitude.label = "经        度"
                this.weather.label = "天        气"
                this.sgqy.apply {
                    this.editLabel = "施工区域"
                    this.defaultShow = "区域名称"
                }
                this.sgnr.apply {
                    this.editLabel = "施工内容"
                    this.defaultShow = "工作内容"
                }
                this.remark.label = "备        注"
            }
        }

        fun createBdxjTemplate(): XjzqTemplate {
            // Configures glr the same way as createXfxjTemplate but leaves the weekday prefix
            // unset, so it keeps XjzqTemplate's default.
            return XjzqTemplate().apply {
                this.type = TemplateType.BDXJ
                this.thumbnailResId = R.drawable.ic_thumbnail_bdxj
                this.name = "闭店巡检"
                this.title = this.name
                this.date.format = "yyyy-MM-dd"
                this.time.format = "HH:mm"
                this.glr.apply {
                    this.editLabel = "巡检人"
                    this.defaultShow = "输入巡检人"
                }
            }
        }

        fun createXcpz1Data(): TemplateData {
            // Labels time, longLat, location, weather and altitude, but not the date. XCPZ2 below
            // is identical apart from type and thumbnail.
            val data = TemplateData()
            data.type = TemplateType.XCPZ1
            data.thumbnailResId = R.drawable.ic_thumbnail_xcpz1
            data.name = "现场拍照"
            data.title = data.name
            data.date.format = "yyyy-MM-dd"
            data.time.label = "时间"
            data.time.format = "HH:mm"
            data.longLat.label = "经纬度"
            data.location.label = "地点"
            data.weather.label = "天气"
            data.altitude.label = "海拔"
            return data
        }

        fun createXcpz2Data(): TemplateData {
            // Same settings as createXcpz1Data. Only the type and thumbnail distinguish the two.
            val data = TemplateData()
            data.type = TemplateType.XCPZ2
            data.thumbnailResId = R.drawable.ic_thumbnail_xcpz2
            data.name = "现场拍照"
            data.title = data.name
            data.date.format = "yyyy-MM-dd"
            data.time.label = "时间"
            data.time.format = "HH:mm"
            data.longLat.label = "经纬度"
            data.location.label = "地点"
            data.weather.label = "天气"
            data.altitude.label = "海拔"
            return data
        }

        fun createXcpz3Data(): TemplateData {
            // Uses separate longitude and latitude labels instead of longLat, and leaves weather
            // unlabelled, unlike XCPZ1 and XCPZ2.
            val data = TemplateData()
            data.type = TemplateType.XCPZ3
            data.thumbnailResId = R.drawable.ic_thumbnail_xcpz3
            data.name = "现场拍照"
            data.title = data.name
            data.date.format = "yyyy-MM-dd"
            data.time.label = "时间"
            data.time.format = "HH:mm"
            data.longitude.label = "经度"
            data.latitude.label = "纬度"
            data.location.label = "地点"
            data.altitude.label = "海拔"
            return data
        }

        fun createXcpz4Data(): TemplateData {
            // Sets only patterns and the "星期" weekday prefix. No field labels are touched.
            val data = TemplateData()
            data.type = TemplateType.XCPZ4
            data.thumbnailResId = R.drawable.ic_thumbnail_xcpz4
            data.name = "现场拍照"
            data.title = data.name
            data.date.format = "yyyy-MM-dd"
            data.time.format = "HH:mm"
            data.weekday.prefix = "星期"
            return data
        }

        fun createGzwxTemplate(): GzwxTemplate {
            // wxr, wxnr and wydw each get a label and the "请输入" placeholder but no editLabel. The
            // location label pads with seven spaces, while the Gcjl2Template factories use eight.
            return GzwxTemplate().apply {
                this.thumbnailResId = R.drawable.ic_thumbnail_gzwx
                this.type = TemplateType.GZWX
                this.name = "故障维修"
                this.title = this.name
                this.time.format = "HH:mm"
                this.date.label = "拍摄时间"
                this.date.format = "yyyy-MM-dd"
                this.location.label = "地       点"
                this.wxr.apply {
                    this.label = "维修人员"
                    this.defaultShow = "请输入"
                }
                this.wxnr.apply {
                    this.label = "维修内容"
                    this.defaultShow = "请输入"
                }
                this.wydw.apply {
                    this.label = "物业单位"
                    this.defaultShow = "请输入"
                }
            }
        }

        fun createRcwsData(): TemplateData {
            // A plain TemplateData with the "星期" weekday prefix and the name copied into the
            // title.
            val data = TemplateData()
            data.type = TemplateType.RCWS
            data.thumbnailResId = R.drawable.ic_thumbnail_rcws
            data.name = "日常卫生"
            data.title = data.name
            data.date.format = "yyyy-MM-dd"
            data.time.format = "HH:mm"
            data.weekday.prefix = "星期"
            return data
        }

        fun createSbdkData(): TemplateData {
            // Same field settings as createRcwsData. Only type, thumbnail and name differ.
            val data = TemplateData()
            data.type = TemplateType.SBDK
            data.thumbnailResId = R.drawable.ic_thumbnail_sbdk
            data.name = "上班打卡"
            data.title = data.name
            data.date.format = "yyyy-MM-dd"
            data.time.format = "HH:mm"
            data.weekday.prefix = "星期"
            return data
        }

        fun createXjzq1Template(): XjzqTemplate {
            // Gives the location its own label and uses the "周" prefix. glr is untouched, so
            // getXjzqItems shows it with XjzqTemplate's defaults.
            return XjzqTemplate().apply {
                this.type = TemplateType.XJZQ1
                this.thumbnailResId = R.drawable.ic_thumbnail_xjzq1
                this.name = "巡检执勤"
                this.title = this.name
                this.date.format = "yyyy-MM-dd"
                this.time.format = "HH:mm"
                this.weekday.prefix = "周"
                this.location.label = "巡检地点"
            }
        }

        fun createXjzq2Template(): XjzqTemplate {
            // The only factory that labels xcqy, the item getXjzqXcqyItems appends. It sets no
            // weekday prefix.
            return XjzqTemplate().apply {
                this.type = TemplateType.XJZQ2
                this.thumbnailResId = R.drawable.ic_thumbnail_xjzq2
                this.name = "巡检执勤"
                this.title = this.name
                this.date.format = "yyyy-MM-dd"
                this.time.format = "HH:mm"
                this.location.label = "地点"
                this.xcqy.label = "巡查区域"
            }
        }

        fun createXjzq3Data(): TemplateData {
            // Although its type is XJZQ3, this builds a plain TemplateData and not an
            // XjzqTemplate. Every Xjzq item helper that checks the subclass adds nothing extra for
            // it. title and title2 are set to separate text instead of copying the name.
            val data = TemplateData()
            data.type = TemplateType.XJZQ3
            data.thumbnailResId = R.drawable.ic_thumbnail_xjzq3
            data.name = "巡检执勤"
            data.title = "合格"
            data.title2 = "(内部自检)"
            data.date.format = "yyyy-MM-dd"
            data.time.format = "HH:mm"
            return data
        }

        fun createXjzq4Template(): XjzqTemplate {
            // The title is set to fixed text that differs from the name, so renaming the template
            // does not change what the title shows.
            return XjzqTemplate().apply {
                this.type = TemplateType.XJZQ4
                this.thumbnailResId = R.drawable.ic_thumbnail_xjzq4
                this.name = "巡检执勤"
                this.title = "物业管理"
                this.date.format = "yyyy-MM-dd"
                this.time.format = "HH:mm"
                this.weekday.prefix = "星期"
            }
        }

        fun createXjzq5Template(): XjzqTemplate {
            // Sets neither date nor time format, so both keep XjzqTemplate's defaults, unlike the
            // other XJZQ factories. glr is relabelled "记录人" in place of the "巡检人" used by XFXJ and
            // BDXJ.
            return XjzqTemplate().apply {
                this.type = TemplateType.XJZQ5
                this.thumbnailResId = R.drawable.ic_thumbnail_xjzq5
                this.name = "巡检执勤"
                this.title = this.name
                this.location.label = "巡检地点"
                this.glr.apply {
                    this.editLabel = "记录人"
                    this.defaultShow = "输入记录人"
                }
            }
        }

        fun createXjzq6Template(): XjzqTemplate {
            // Puts the "拍摄时间" label on the time item and not on the date. It labels weather and
            // wt, the two items getXjzqWeatherWtItems appends.
            return XjzqTemplate().apply {
                this.type = TemplateType.XJZQ6
                this.thumbnailResId = R.drawable.ic_thumbnail_xjzq6
                this.name = "巡检执勤"
                this.title = "卫生检查"
                this.time.label = "拍摄时间"
                this.time.format = "HH:mm"
                this.date.format = "yyyy-MM-dd"
                this.location.label = "地       点"
                this.weather.label = "天       气"
                this.wt.label = "问       题"
            }
        }

        fun createSssyTemplate(): SssyTemplate {
            // psr and ssmz are not configured here, but getSssyItems appends both, so they show
            // with SssyTemplate's defaults.
            return SssyTemplate().apply {
                this.type = TemplateType.SSSY
                this.thumbnailResId = R.drawable.ic_thumbnail_sssy
                this.name = "设施水印"
                this.title = this.name
                this.date.format = "yyyy-MM-dd"
                this.time.label = "时间"
                this.time.format = "HH:mm"
                this.location.label = "地点"
            }
        }

        fun createSbxjTemplate(): SbxjTemplate {
            // sbmc and xjr receive editLabel and defaultShow only. Compare createSbxj3Data, which
            // also sets their label.
            return SbxjTemplate().apply {
                this.type = TemplateType.SBXJ
                this.thumbnailResId = R.drawable.ic_thumbnail_sbxj
                this.name = "设备巡检"
                this.title = this.name
                this.date.format = "yyyy-MM-dd"
                this.time.format = "HH:mm"
                this.sbmc.apply {
                    this.editLabel = "设备名称"
                    this.defaultShow = "设备名称"
                }
                this.xjr.apply {
                    this.editLabel = "巡检人"
                    this.defaultShow = "请输入"
                }
            }
        }

        fun createSbxj2Data(): TemplateData {
            // Reuses the name "现场拍照" that the XCPZ factories use, so the name alone does not
            // identify the type. The location gets both label and editLabel.
            val data = TemplateData()
            data.type = TemplateType.SBXJ2
            data.thumbnailResId = R.drawable.ic_sbxj_2
            data.name = "现场拍照"
            data.title = data.name
            data.time.format = "HH:mm"
            data.date.label = "时间"
            data.date.format = "yyyy-MM-dd"
            data.location.label = "位置"
            data.location.editLabel = "位置"
            data.latitude.label = "纬度"
            data.longitude.label = "经度"
            return data
        }

        fun createSbxj3Data(): SBXJ3TemplateData {
            // sbmc and xjr each get label, editLabel and defaultShow. The weekday has a prefix and
            // editLabel but no label. createSbxj4Data builds on this method, so every change here
            // also reaches SBXJ4.
            return SBXJ3TemplateData().apply {
                this.type = TemplateType.SBXJ3
                this.thumbnailResId = R.drawable.ic_sbxj_3
                this.name = "设备巡检"
                this.title = name
                this.time.format = "HH:mm"
                this.date.label = "时间"
                this.date.format = "yyyy-MM-dd"
                this.weekday.prefix = "星期"
                this.weekday.editLabel = "星期"
                this.sbmc.apply {
                    this.label = "设备名称"
                    this.editLabel = "设备名称"
                    this.defaultShow = "输入设备名称"
                }
                this.xjr.apply {
                    this.label = "巡检人"
                    this.editLabel = "巡检人"
                    this.defaultShow = "输入巡检人"
                }
            }
        }

        fun createSbxj4Data(): SBXJ3TemplateData {
            // Builds the full SBXJ3 configuration first and then overwrites type and thumbnail.
            // The overwrites must come after the call; without them, the result would report SBXJ3
            // and that thumbnail.
            val data = createSbxj3Data()
            data.type = TemplateType.SBXJ4
            data.thumbnailResId = R.drawable.ic_sbxj_4
            return data
        }

        fun createKhbfData(): TemplateData {
            // bfr and bfdx are left at KhbfTemplate's defaults even though getKhbfItems appends
            // them.
            return KhbfTemplate().apply {
                this.thumbnailResId = R.drawable.ic_thumbnail_khbf
                this.type = TemplateType.KHBF
                this.name = "客户拜访"
                this.title = this.name
                this.date.format = "yyyy-MM-dd"
                this.time.format = "HH:mm"
            }
        }

        fun createXcjlData(): TemplateData {
            // Builds the same class as createXcjcTemplate but leaves xcr and xczt at their
            // defaults. Both helpers that list Xcjl items still append them.
            return XcjlTemplate().apply {
                this.thumbnailResId = R.drawable.ic_thumbnail_xcjl
                this.type = TemplateType.XCJL
                this.name = "巡查记录"
                this.title = this.name
                this.date.format = "yyyy-MM-dd"
                this.time.format = "HH:mm"
                this.weekday.prefix = "周"
            }
        }

        fun createGzjl1Data(): TemplateData {
            // Sets title and title2 to fixed text separate from the name, like createXjzq3Data.
            val data = TemplateData()
            data.type = TemplateType.GZJL1
            data.thumbnailResId = R.drawable.ic_thumbnail_gzjl1
            data.name = "工作记录"
            data.title = "执勤"
            data.title2 = "工作记录"
            data.date.format = "yyyy-MM-dd"
            data.time.format = "HH:mm"
            data.weekday.prefix = "周"
            return data
        }

        fun createGzjl2Data(): TemplateData {
            // xlnr is not configured, but getGzjlItems appends it together with the remark
            // labelled here.
            return GzjlTemplate().apply {
                this.type = TemplateType.GZJL2
                this.thumbnailResId = R.drawable.ic_thumbnail_gzjl2
                this.name = "工作记录"
                this.title = "交通执勤"
                this.title2 = "工作记录"
                this.date.format = "yyyy-MM-dd"
                this.time.label = "时间"
                this.time.format = "HH:mm"
                this.location.label = "地点"
                this.weekday.prefix = "周"
                this.remark.label = "备注"
            }
        }

        fun createGzjl3Data(): TemplateData {
            // No weekday prefix. GZJL4 is identical except for the "周" prefix, type and thumbnail.
            val data = TemplateData()
            data.type = TemplateType.GZJL3
            data.thumbnailResId = R.drawable.ic_thumbnail_gzjl3
            data.name = "工作记录"
            data.title = data.name
            data.date.format = "yyyy-MM-dd"
            data.time.format = "HH:mm"
            return data
        }

        fun createGzjl4Data(): TemplateData {
            // Same as createGzjl3Data plus the "周" weekday prefix.
            val data = TemplateData()
            data.type = TemplateType.GZJL4
            data.thumbnailResId = R.drawable.ic_thumbnail_gzjl4
            data.name = "工作记录"
            data.title = data.name
            data.date.format = "yyyy-MM-dd"
            data.time.format = "HH:mm"
            data.weekday.prefix = "周"
            return data
        }

        fun createGzjl5Data(): TemplateData {
            // The title is fixed text, not a copy of the name, and the prefix is "星期".
            val data = TemplateData()
            data.type = TemplateType.GZJL5
            data.thumbnailResId = R.drawable.ic_thumbnail_gzjl5
            data.name = "工作记录"
            data.title = "今日工作打卡"
            data.date.format = "yyyy-MM-dd"
            data.time.format = "HH:mm"
            data.weekday.prefix = "星期"
            return data
        }

        fun createGzjl6Data(): TemplateData {
            // Fixed title text and no weekday prefix.
            val data = TemplateData()
            data.type = TemplateType.GZJL6
            data.thumbnailResId = R.drawable.ic_thumbnail_gzjl6
            data.name = "工作记录"
            data.title = "执勤工作记录"
            data.date.format = "yyyy-MM-dd"
            data.time.format = "HH:mm"
            return data
        }

        fun createLxjlData(): TemplateData {
            // Only patterns, name and title are set. All other fields keep TemplateData's
            // defaults.
            val data = TemplateData()
            data.type = TemplateType.LXJL
            data.thumbnailResId = R.drawable.ic_thumbnail_lxjl
            data.name = "旅行记录"
            data.title = data.name
            data.date.format = "yyyy-MM-dd"
            data.time.format = "HH:mm"
            return data
        }

        fun createJfglData(): TemplateData {
            // dwmc, which getJfglItems appends, is left at JfglTemplate's default.
            return JfglTemplate().apply {
                this.type = TemplateType.JFGL
                this.thumbnailResId = R.drawable.ic_thumbnail_jfgl
                this.name = "机房管理"
                this.title = name
                this.date.format = "yyyy-MM-dd"
                this.time.label = "时间"
                this.time.format = "HH:mm"
                this.weekday.prefix = "星期"
                this.location.label = "地点"
            }
        }

        fun createKqdkData(): TemplateData {
            // Same field settings as createSbdkData, apart from type, thumbnail and name.
            val data = TemplateData()
            data.type = TemplateType.KQDK
            data.thumbnailResId = R.drawable.ic_thumbnail_kqdk
            data.name = "考勤打卡"
            data.title = data.name
            data.date.format = "yyyy-MM-dd"
            data.time.format = "HH:mm"
            data.weekday.prefix = "星期"
            return data
        }

        fun createZdywzTemplate(): ZdywzTemplate {
            // Sets no title. The time, location and remark labels put a single space between the
            // two characters. The zdywz item that getZdywzItems lists is left at its default.
            return ZdywzTemplate().apply {
                this.type = TemplateType.ZDYWZ
                this.thumbnailResId = R.drawable.ic_thumbnail_zdywz
                this.name = "自定义文字"
                this.date.format = "yyyy-MM-dd"
                this.time.label = "时 间"
                this.time.format = "HH:mm"
                this.location.label = "地 点"
                this.remark.label = "备 注"
            }
        }

        fun createXmxjData(): TemplateData {
            // Name copied into title plus the two patterns. Nothing else changes.
            val data = TemplateData()
            data.type = TemplateType.XMXJ
            data.thumbnailResId = R.drawable.ic_thumbnail_xmxj
            data.name = "项目巡检"
            data.title = data.name
            data.date.format = "yyyy-MM-dd"
            data.time.format = "HH:mm"
            return data
        }

        fun createCalendarData(): TemplateData {
            // Same shape as createXmxjData. Only type, thumbnail and name differ.
            val data = TemplateData()
            data.type = TemplateType.CALENDAR
            data.thumbnailResId = R.drawable.ic_thumbnail_calendar
            data.name = "日历"
            data.title = data.name
            data.date.format = "yyyy-MM-dd"
            data.time.format = "HH:mm"
            return data
        }

        fun createXdData(): TemplateData {
            // The title is a literal equal to the name, not a copy of it, so changing the name
            // alone leaves the title as it was.
            val data = TemplateData()
            data.type = TemplateType.XD
            data.thumbnailResId = R.drawable.ic_thumbnail_xd
            data.name = "消毒"
            data.title = "消毒"
            data.date.format = "yyyy-MM-dd"
            data.time.format = "HH:mm"
            return data
        }

        fun createSgData(): TemplateData {
            // Like createXdData, name and title are separate equal literals.
            val data = TemplateData()
            data.type = TemplateType.SG
            data.thumbnailResId = R.drawable.ic_thumbnail_sg
            data.name = "施工中"
            data.title = "施工中"
            data.date.format = "yyyy-MM-dd"
            data.time.format = "HH:mm"
            return data
        }

        fun createSgjlTemplate(): SgjlTemplate {
            // The only factory whose time pattern includes seconds, "HH:mm:ss". The location label
            // here is "地        址", not the "地        点" used elsewhere. gcmc gets all three
            // texts.
            return SgjlTemplate().apply {
                this.type = TemplateType.SGJL
                this.thumbnailResId = R.drawable.ic_sgjl
                this.name = "施工记录"
                this.title = this.name
                this.time.format = "HH:mm:ss"
                this.date.label = "时        间"
                this.date.format = "yyyy-MM-dd"
                this.location.label = "地        址"
                this.latitude.label = "纬        度"
                this.longitude.label = "经        度"
                this.weather.label = "天        气"
                this.gcmc.apply {
                    this.label = "工程名称"
                    this.editLabel = "工程名称"
                    this.defaultShow = "输入工程名称"
                }
            }
        }

        fun createPdData(): TemplateData {
            // Name and title are separate equal literals, as in createXdData.
            val data = TemplateData()
            data.type = TemplateType.PD
            data.thumbnailResId = R.drawable.ic_thumbnail_pd
            data.name = "盘点"
            data.title = "盘点"
            data.date.format = "yyyy-MM-dd"
            data.time.format = "HH:mm"
            return data
        }

        fun createHwjlTemplate(): HwjlTemplate {
            // hwry and dwmc get editLabel and the "请输入" placeholder but no label.
            return HwjlTemplate().apply {
                this.type = TemplateType.HWJL
                this.thumbnailResId = R.drawable.ic_thumbnail_hwjl
                this.name = "环卫记录"
                this.title = this.name
                this.date.format = "yyyy-MM-dd"
                this.time.format = "HH:mm"
                this.weekday.prefix = "星期"
                this.hwry.apply {
                    this.editLabel = "环卫人员"
                    this.defaultShow = "请输入"
                }
                this.dwmc.apply {
                    this.editLabel = "单位名称"
                    this.defaultShow = "请输入"
                }
            }
        }

        fun createZqjlData(): TemplateData {
            // Name copied into title with the "星期" prefix.
            val data = TemplateData()
            data.type = TemplateType.ZQJL
            data.thumbnailResId = R.drawable.ic_thumbnail_zqjl
            data.name = "执勤记录"
            data.title = data.name
            data.date.format = "yyyy-MM-dd"
            data.time.format = "HH:mm"
            data.weekday.prefix = "星期"
            return data
        }

        fun createJsxmTemplate(): JsxmTemplate {
            // xmmc and sgnr get label, editLabel and defaultShow, but sgqy gets no editLabel, so
            // that one stays at JsxmTemplate's default.
            return JsxmTemplate().apply {
                this.type = TemplateType.JSXM
                this.thumbnailResId = R.drawable.ic_thumbnail_jsxm
                this.name = "建设项目"
                this.title = this.name
                this.time.format = "HH:mm"
                this.date.label = "拍摄时间"
                this.date.format = "yyyy-MM-dd"
                this.location.label = "地       点"
                this.weather.label = "天       气"
                this.xmmc.apply {
                    this.label = "项目名称"
                    this.editLabel = "项目名称"
                    this.defaultShow = "建设项目"
                }
                this.sgqy.apply {
                    this.label = "施工区域"
                    this.defaultShow = "请输入"
                }
                this.sgnr.apply {
                    this.label = "施工内容"
                    this.editLabel = "施工内容"
                    this.defaultShow = "请输入"
                }
            }
        }

        fun createDk3Data(): TemplateData {
            // Sets only the time pattern. The date format keeps TemplateData's default, unlike
            // nearly every other factory.
            val data = TemplateData()
            data.type = TemplateType.DK3
            data.thumbnailResId = R.drawable.ic_dk_3
            data.name = "打卡记录"
            data.title = data.name
            data.time.format = "HH:mm"
            return data
        }

        fun createDk4Data(): TemplateData {
            // Unlike createDk3Data, this sets the date pattern and the "星期" prefix as well.
            val data = TemplateData()
            data.type = TemplateType.DK4
            data.thumbnailResId = R.drawable.ic_dk_4
            data.name = "打卡"
            data.title = data.name
            data.time.format = "HH:mm"
            data.date.format = "yyyy-MM-dd"
            data.weekday.prefix = "星期"
            return data
        }

        fun createXcpz5Data(): TemplateData {
            // Labels time, date, location, latitude and longitude. XCPZ6 below repeats this
            // exactly apart from type and thumbnail.
            val data = TemplateData()
            data.type = TemplateType.XCPZ5
            data.thumbnailResId = R.drawable.ic_xcpz_5
            data.name = "现场拍照"
            data.title = data.name
            data.time.format = "HH:mm"
            data.date.label = "时间"
            data.date.format = "yyyy-MM-dd"
            data.location.label = "地点"
            data.latitude.label = "纬度"
            data.longitude.label = "经度"
            return data
        }

        fun createXcpz6Data(): TemplateData {
            // Identical to createXcpz5Data except for type and thumbnail. Edits must be copied
            // between the two by hand.
            val data = TemplateData()
            data.type = TemplateType.XCPZ6
            data.thumbnailResId = R.drawable.ic_xcpz_6
            data.name = "现场拍照"
            data.title = data.name
            data.time.format = "HH:mm"
            data.date.label = "时间"
            data.date.format = "yyyy-MM-dd"
            data.location.label = "地点"
            data.latitude.label = "纬度"
            data.longitude.label = "经度"
            return data
        }

        fun createDkjlTemplate(): DKJLTemplate {
            // The weekday gets prefix, label and editLabel, all "星期". sgqy and sgdw each get all
            // three texts. getDkjlItems lists them after the base fields.
            return DKJLTemplate().apply {
                this.type = TemplateType.DKJL
                this.thumbnailResId = R.drawable.ic_dkjl
                this.name = "打卡"
                this.title = name
                this.time.format = "HH:mm"
                this.date.format = "yyyy-MM-dd"
                this.date.label = "日        期"
                this.weekday.prefix = "星期"
                this.weekday.label = "星期"
                this.weekday.editLabel = "星期"
                this.location.label = "地        点"
                this.sgqy.apply {
                    this.label = "施工区域"
                    this.editLabel = "施工区域"
                    this.defaultShow = "输入施工区域"
                }
                this.sgdw.apply {
                    this.label = "施工单位"
                    this.editLabel = "施工单位"
                    this.defaultShow = "输入施工单位"
                }
            }
        }

        fun createHgData(): TemplateData {
            // Weekday settings match createCg2Data: prefix "周", label and editLabel "星期".
            val data = TemplateData()
            data.type = TemplateType.HG
            data.thumbnailResId = R.drawable.ic_thumbnail_hg
            data.name = "质检"
            data.title = data.name
            data.date.format = "yyyy-MM-dd"
            data.time.format = "HH:mm"
            data.weekday.prefix = "周"
            data.weekday.label = "星期"
            data.weekday.editLabel = "星期"
            return data
        }

        fun createWyglTemplate(): WYGLTemplate {
            // The built object carries type WJGL. glr is not configured here, but getWyglItems
            // appends it when the object is a WYGLTemplate.
            return WYGLTemplate().apply {
                this.type = TemplateType.WJGL
                this.thumbnailResId = R.drawable.ic_wjgl
                this.name = "物业管理"
                this.title = this.name
                this.time.format = "HH:mm"
                this.date.format = "yyyy-MM-dd"
                this.weekday.prefix = "周"
            }
        }

        fun createNewYear1Data(): TemplateData {
            // This and the other NEW_YEAR factories share one shape: a plain TemplateData, the
            // name copied into the title, and the HH:mm and yyyy-MM-dd patterns. Only type,
            // thumbnail and name vary, plus a weekday prefix in 17 and 20. Several names repeat,
            // so the type is the only reliable key.
            val data = TemplateData()
            data.type = TemplateType.NEW_YEAR_1
            data.thumbnailResId = R.drawable.ic_newyear_1
            data.name = "蛇行大运"
            data.title = data.name
            data.time.format = "HH:mm"
            data.date.format = "yyyy-MM-dd"
            return data
        }

        fun createNewYear2Data(): TemplateData {
            // The name is Latin text and not Chinese, and it is copied into the title like the
            // others.
            val data = TemplateData()
            data.type = TemplateType.NEW_YEAR_2
            data.thumbnailResId = R.drawable.ic_newyear_2
            data.name = "Hello 2025"
            data.title = data.name
            data.time.format = "HH:mm"
            data.date.format = "yyyy-MM-dd"
            return data
        }

        fun createNewYear3Data(): TemplateData {
            val data = TemplateData()
            data.type = TemplateType.NEW_YEAR_3
            data.thumbnailResId = R.drawable.ic_newyear_3
            data.name = "新春快乐"
            data.title = data.name
            data.time.format = "HH:mm"
            data.date.format = "yyyy-MM-dd"
            return data
        }

        fun createNewYear4Data(): TemplateData {
            val data = TemplateData()
            data.type = TemplateType.NEW_YEAR_4
            data.thumbnailResId = R.drawable.ic_newyear_4
            data.name = "阳光灿烂的日子"
            data.title = data.name
            data.time.format = "HH:mm"
            data.date.format = "yyyy-MM-dd"
            return data
        }

        fun createNewYear5Data(): TemplateData {
            val data = TemplateData()
            data.type = TemplateType.NEW_YEAR_5
            data.thumbnailResId = R.drawable.ic_newyear_5
            data.name = "新年快乐"
            data.title = data.name
            data.time.format = "HH:mm"
            data.date.format = "yyyy-MM-dd"
            return data
        }

        fun createNewYear6Data(): TemplateData {
            val data = TemplateData()
            data.type = TemplateType.NEW_YEAR_6
            data.thumbnailResId = R.drawable.ic_newyear_6
            data.name = "恭喜发财"
            data.title = data.name
            data.time.format = "HH:mm"
            data.date.format = "yyyy-MM-dd"
            return data
        }

        fun createNewYear7Data(): TemplateData {
            val data = TemplateData()
            data.type = TemplateType.NEW_YEAR_7
            data.thumbnailResId = R.drawable.ic_newyear_7
            // Same name as NEW_YEAR_5, 9, 11 and 17. These templates differ only by type and
            // thumbnail.
            data.name = "新年快乐"
            data.title = data.name
            data.time.format = "HH:mm"
            data.date.format = "yyyy-MM-dd"
            return data
        }

        fun createNewYear8Data(): TemplateData {
            val data = TemplateData()
            data.type = TemplateType.NEW_YEAR_8
            data.thumbnailResId = R.drawable.ic_newyear_8
            data.name = "Happy New Year"
            data.title = data.name
            data.time.format = "HH:mm"
            data.date.format = "yyyy-MM-dd"
            return data
        }

        fun createNewYear9Data(): TemplateData {
            val data = TemplateData()
            data.type = TemplateType.NEW_YEAR_9
            data.thumbnailResId = R.drawable.ic_newyear_9
            data.name = "新年快乐"
            data.title = data.name
            data.time.format = "HH:mm"
            data.date.format = "yyyy-MM-dd"
            return data
        }

        fun createNewYear10Data(): TemplateData {
            val data = TemplateData()
            data.type = TemplateType.NEW_YEAR_10
            data.thumbnailResId = R.drawable.ic_newyear_10
            data.name = "恭贺新春"
            data.title = data.name
            data.time.format = "HH:mm"
            data.date.format = "yyyy-MM-dd"
            return data
        }

        fun createNewYear11Data(): TemplateData {
            val data = TemplateData()
            data.type = TemplateType.NEW_YEAR_11
            data.thumbnailResId = R.drawable.ic_newyear_11
            data.name = "新年快乐"
            data.title = data.name
            data.time.format = "HH:mm"
            data.date.format = "yyyy-MM-dd"
            return data
        }

        fun createNewYear12Data(): TemplateData {
            val data = TemplateData()
            data.type = TemplateType.NEW_YEAR_12
            data.thumbnailResId = R.drawable.ic_newyear_12
            data.name = "万事如意"
            data.title = data.name
            data.time.format = "HH:mm"
            data.date.format = "yyyy-MM-dd"
            return data
        }

        fun createNewYear13Data(): TemplateData {
            val data = TemplateData()
            data.type = TemplateType.NEW_YEAR_13
            data.thumbnailResId = R.drawable.ic_newyear_13
            data.name = "财源滚滚"
            data.title = data.name
            data.time.format = "HH:mm"
            data.date.format = "yyyy-MM-dd"
            return data
        }

        fun createNewYear14Data(): TemplateData {
            val data = TemplateData()
            data.type = TemplateType.NEW_YEAR_14
            data.thumbnailResId = R.drawable.ic_newyear_14
            data.name = "大吉大利"
            data.title = data.name
            data.time.format = "HH:mm"
            data.date.format = "yyyy-MM-dd"
            return data
        }

        fun createNewYear15Data(): TemplateData {
            val data = TemplateData()
            data.type = TemplateType.NEW_YEAR_15
            data.thumbnailResId = R.drawable.ic_newyear_15
            data.name = "平安喜乐"
            data.title = data.name
            data.time.format = "HH:mm"
            data.date.format = "yyyy-MM-dd"
            return data
        }

        fun createNewYear16Data(): TemplateData {
            val data = TemplateData()
            data.type = TemplateType.NEW_YEAR_16
            data.thumbnailResId = R.drawable.ic_newyear_16
            data.name = "心想事成"
            data.title = data.name
            data.time.format = "HH:mm"
            data.date.format = "yyyy-MM-dd"
            return data
        }

        fun createNewYear17Data(): TemplateData {
            // Thumbnails from 17 on use the ic_thumbnail_newyear_ drawables instead of
            // ic_newyear_. This one also sets the "星期" weekday prefix.
            val data = TemplateData()
            data.type = TemplateType.NEW_YEAR_17
            data.thumbnailResId = R.drawable.ic_thumbnail_newyear_17
            data.name = "新年快乐"
            data.title = data.name
            data.time.format = "HH:mm"
            data.date.format = "yyyy-MM-dd"
            data.weekday.prefix = "星期"
            return data
        }

        fun createNewYear18Data(): TemplateData {
            val data = TemplateData()
            data.type = TemplateType.NEW_YEAR_18
            data.thumbnailResId = R.drawable.ic_thumbnail_newyear_18
            data.name = "平安喜乐"
            data.title = data.name
            data.time.format = "HH:mm"
            data.date.format = "yyyy-MM-dd"
            return data
        }

        fun createNewYear19Data(): TemplateData {
            val data = TemplateData()
            data.type = TemplateType.NEW_YEAR_19
            data.thumbnailResId = R.drawable.ic_thumbnail_newyear_19
            data.name = "恭贺新春"
            data.title = data.name
            data.time.format = "HH:mm"
            data.date.format = "yyyy-MM-dd"
            return data
        }

        fun createNewYear20Data(): TemplateData {
            // Repeats the name of NEW_YEAR_15 and 18, and like NEW_YEAR_17 adds the "星期" weekday
            // prefix.
            val data = TemplateData()
            data.type = TemplateType.NEW_YEAR_20
            data.thumbnailResId = R.drawable.ic_thumbnail_newyear_20
            data.name = "平安喜乐"
            data.title = data.name
            data.time.format = "HH:mm"
            data.date.format = "yyyy-MM-dd"
            data.weekday.prefix = "星期"
            return data
        }

        /**
         * 安全检查 — 时间、星期、巡检名称、隐患描述
         */
        fun createAqjcTemplate(): AqjcTemplateData {
            // xjmc and yhms each get label, editLabel and defaultShow. getAqjcItems appends them
            // after date, time and location when the template is an AqjcTemplateData.
            return AqjcTemplateData().apply {
                this.type = TemplateType.AQJC
                this.thumbnailResId = R.drawable.ic_aqjc
                this.name = "安全检查"
                this.title = this.name
                this.time.format = "HH:mm"
                this.date.label = "时间"
                this.date.format = "yyyy-MM-dd"
                this.weekday.prefix = "星期"
                this.weekday.editLabel = "星期"
                this.xjmc.label = "巡检名称"
                this.xjmc.editLabel = "巡检名称"
                this.xjmc.defaultShow = "输入巡检名称"
                this.yhms.label = "隐患描述"
                this.yhms.editLabel = "隐患描述"
                this.yhms.defaultShow = "输入隐患描述"
            }
        }
        // endregion

        fun getDateTimeItems(data: TemplateData): MutableList<ContentItem> {
            // Returns a new mutable list on every call, ordered date then time. Most helpers below
            // append to it, so it must not be cached or shared between callers.
            return mutableListOf(data.date, data.time)
        }

        fun getBaseItems(data: TemplateData): MutableList<ContentItem> {
            // Extends the date/time list to date, time, location. It is the starting point for
            // most item helpers, so changing its order changes all of them.
            return getDateTimeItems(data).apply { add(data.location) }
        }

        fun getWeekdayItems(data: TemplateData): MutableList<ContentItem> {
            // Produces date, time, location, weekday, the same list getWeekdayBaseItems builds.
            return getBaseItems(data).apply { add(data.weekday) }
        }

        fun getDateLocationItems(data: TemplateData): MutableList<ContentItem> {
            // Yields date then location with no time, because it starts from getDateItems and not
            // from getDateTimeItems.
            return getDateItems(data).apply { this.add(data.location) }
        }

        fun getDateItems(data: TemplateData): MutableList<ContentItem> {
            // A single-item list holding only the date. getDateLocationItems appends to it.
            return mutableListOf(data.date)
        }

        fun getTimeLocationItems(data: TemplateData): MutableList<ContentItem> {
            // Time comes first and there is no date, unlike the date-first base list.
            return mutableListOf(data.time, data.location)
        }

        fun getTimeDateLocationItems(data: TemplateData): MutableList<ContentItem> {
            // Orders time before date, the reverse of getDateTimeItems.
            return mutableListOf(data.time, data.date, data.location)
        }

        fun getNickItems(data: TemplateData): MutableList<ContentItem> {
            // For a NickTemplate gives date, time, location, longLat, nick. For any other
            // TemplateData the nick is skipped and four items remain. The is check smart-casts
            // data so nick is reachable.
            return getBaseItems(data).apply {
                add(data.longLat)
                if (data is NickTemplate) add(data.nick)
            }
        }

        fun getDkItems(data: TemplateData): MutableList<ContentItem> {
            // Appends sgdw only for DkTemplate objects, which include GCJL templates because
            // createGcjlTemplate builds a DkTemplate. Others get just the base three.
            return getBaseItems(data).apply {
                if (data is DkTemplate) add(data.sgdw)
            }
        }

        fun getXjzqGlrItems(data: TemplateData): MutableList<ContentItem> {
            // No location here. A non-Xjzq argument, such as the plain XJZQ3 data, yields only
            // date and time.
            return getDateTimeItems(data).apply {
                if (data is XjzqTemplate) add(data.glr)
            }
        }

        fun getXjzqItems(data: TemplateData): MutableList<ContentItem> {
            // Base three plus glr for XjzqTemplate objects.
            return getBaseItems(data).apply {
                if (data is XjzqTemplate) add(data.glr)
            }
        }

        fun getSssyItems(data: TemplateData): MutableList<ContentItem> {
            // Adds psr then ssmz only for SssyTemplate. Neither is configured by
            // createSssyTemplate.
            return getBaseItems(data).apply {
                if (data is SssyTemplate) {
                    add(data.psr)
                    add(data.ssmz)
                }
            }
        }

        fun getWghjcItems(data: TemplateData): MutableList<ContentItem> {
            // fzr1 then fzr2 follow the base three only for WghjcTemplate.
            return getBaseItems(data).apply {
                if (data is WghjcTemplate) {
                    add(data.fzr1)
                    add(data.fzr2)
                }
            }
        }

        fun getDkSgItems(data: TemplateData): MutableList<ContentItem> {
            // For DkTemplate, sgqy comes before sgdw. Otherwise only the base three.
            return getBaseItems(data).apply {
                if (data is DkTemplate) {
                    add(data.sgqy)
                    add(data.sgdw)
                }
            }
        }

        fun getAqjcItems(data: TemplateData): MutableList<ContentItem> {
            // Five items for AqjcTemplateData, with xjmc before yhms. Three for anything else.
            return getBaseItems(data).apply {
                if (data is AqjcTemplateData) {
                    add(data.xjmc)
                    add(data.yhms)
                }
            }
        }

        fun getXjzqLocationItems(data: TemplateData): MutableList<ContentItem> {
            // Starts from an empty list, not the base list, so a non-XjzqTemplate argument returns
            // an empty list. Otherwise it gives location, glr, xjlx, wydw, xqmc with no date or
            // time.
            return mutableListOf<ContentItem>().apply {
                if (data is XjzqTemplate) {
                    add(data.location)
                    add(data.glr)
                    add(data.xjlx)
                    add(data.wydw)
                    add(data.xqmc)
                }
            }
        }

        fun getXjzqDetailItems(data: TemplateData): MutableList<ContentItem> {
            // Base three, then xjlx, wydw, xqmc for XjzqTemplate. glr is not included here.
            return getBaseItems(data).apply {
                if (data is XjzqTemplate) {
                    add(data.xjlx)
                    add(data.wydw)
                    add(data.xqmc)
                }
            }
        }

        fun getXjzqXcqyItems(data: TemplateData): MutableList<ContentItem> {
            // Adds xcqy, which only createXjzq2Template labels.
            return getBaseItems(data).apply {
                if (data is XjzqTemplate) add(data.xcqy)
            }
        }

        fun getXjzqWeatherWtItems(data: TemplateData): MutableList<ContentItem> {
            // Weather lives on TemplateData, but it is added only inside the XjzqTemplate check,
            // so other templates lose it along with wt.
            return getBaseItems(data).apply {
                if (data is XjzqTemplate) {
                    add(data.weather)
                    add(data.wt)
                }
            }
        }

        fun getXjzqGlrWeatherItems(data: TemplateData): MutableList<ContentItem> {
            // Unlike getXjzqWeatherWtItems, weather is added for every template. Only glr depends
            // on the subclass check, giving date, time, weather, glr.
            return getDateTimeItems(data).apply {
                add(data.weather)
                if (data is XjzqTemplate) add(data.glr)
            }
        }

        fun getLongLatItems(data: TemplateData): MutableList<ContentItem> {
            // Gives date, time, location, longLat.
            return getBaseItems(data).apply { add(data.longLat) }
        }

        fun getLongLatWeatherRemarkItems(data: TemplateData): MutableList<ContentItem> {
            // Appends longLat, weather and remark in that order for every template, with no
            // subclass check.
            return getBaseItems(data).apply {
                add(data.longLat)
                add(data.weather)
                add(data.remark)
            }
        }

        fun getGeoItems(data: TemplateData): MutableList<ContentItem> {
            // getLatLngItems and getLatLngOnlyItems build the same five items in the same order.
            return getBaseItems(data).apply {
                add(data.latitude)
                add(data.longitude)
            }
        }

        fun getLatLngItems(data: TemplateData): MutableList<ContentItem> {
            // Same result as getGeoItems: date, time, location, latitude, longitude.
            return getBaseItems(data).apply {
                add(data.latitude)
                add(data.longitude)
            }
        }

        fun getWeatherGeoItems(data: TemplateData): MutableList<ContentItem> {
            // Eight items for any template: base three, then weather, latitude, longitude,
            // altitude, remark. These are the fields createGcjl3Data labels.
            return getBaseItems(data).apply {
                add(data.weather)
                add(data.latitude)
                add(data.longitude)
                add(data.altitude)
                add(data.remark)
            }
        }

        fun getWeekdayBaseItems(data: TemplateData): MutableList<ContentItem> {
            // Same list as getWeekdayItems.
            return getBaseItems(data).apply {
                add(data.weekday)
            }
        }

        fun getRemarkItems(data: TemplateData): MutableList<ContentItem> {
            // Gives date, time, location, remark.
            return getBaseItems(data).apply { add(data.remark) }
        }

        fun getEmptyItems(): List<ContentItem> {
            // Returns a read-only List and not a MutableList like the others, so callers cannot
            // append to it.
            return emptyList()
        }

        fun getLongLatAltitudeWeatherItems(data: TemplateData): MutableList<ContentItem> {
            // Order after the base three is longLat, altitude, weather, which differs from
            // getLongLatWeatherRemarkItems.
            return getBaseItems(data).apply {
                add(data.longLat)
                add(data.altitude)
                add(data.weather)
            }
        }

        fun getSbxjItems(data: TemplateData): MutableList<ContentItem> {
            // No location. For SbxjTemplate, sbmc then xjr follow date and time.
            return getDateTimeItems(data).apply {
                if (data is SbxjTemplate) {
                    add(data.sbmc)
                    add(data.xjr)
                }
            }
        }

        fun getKhbfItems(data: TemplateData): MutableList<ContentItem> {
            // bfr then bfdx for KhbfTemplate only, after date and time.
            return getDateTimeItems(data).apply {
                if (data is KhbfTemplate) {
                    add(data.bfr)
                    add(data.bfdx)
                }
            }
        }

        fun getLatLngOnlyItems(data: TemplateData): MutableList<ContentItem> {
            // Same list as getGeoItems and getLatLngItems.
            return getBaseItems(data).apply {
                add(data.latitude)
                add(data.longitude)
            }
        }

        fun getXcjlStatusItems(data: TemplateData): MutableList<ContentItem> {
            // Builds the same list as getXcjlItems. Both apply to XCJC and XCJL because both
            // factories build XcjlTemplate.
            return getDateTimeItems(data).apply {
                if (data is XcjlTemplate) {
                    add(data.xcr)
                    add(data.xczt)
                }
            }
        }

        fun getXcjlItems(data: TemplateData): MutableList<ContentItem> {
            // date, time, xcr, xczt for XcjlTemplate. Date and time only otherwise.
            return getDateTimeItems(data).apply {
                if (data is XcjlTemplate) {
                    add(data.xcr)
                    add(data.xczt)
                }
            }
        }

        fun getSbxj3Items(data: TemplateData): MutableList<ContentItem> {
            // Weekday is appended for every template before the subclass check. SBXJ4 data is also
            // an SBXJ3TemplateData, so it gets sbmc and xjr as well.
            return getDateTimeItems(data).apply {
                add(data.weekday)
                if (data is SBXJ3TemplateData) {
                    add(data.sbmc)
                    add(data.xjr)
                }
            }
        }

        fun getDkjlItems(data: TemplateData): MutableList<ContentItem> {
            // Built directly instead of from getBaseItems, so the order is time, date, weekday,
            // location. sgqy and sgdw follow only for DKJLTemplate.
            var mutableList = mutableListOf(data.time, data.date, data.weekday,data.location)
            if (data is DKJLTemplate) {
                mutableList.add(data.sgqy)
                mutableList.add(data.sgdw)
            }
            return mutableList
        }

        fun getWyglItems(data: TemplateData): MutableList<ContentItem> {
            // Order is time, date, weather, location, so weather comes before location. glr is
            // added only for WYGLTemplate.
            var mutableList = mutableListOf(data.time, data.date,data.weather, data.location)
            if (data is WYGLTemplate) {
                mutableList.add(data.glr)
            }
            return mutableList
        }

        fun getSgjlItems(data: TemplateData): MutableList<ContentItem> {
            // For SgjlTemplate the base three are followed by weather, gcmc, latitude, longitude.
            // Every other template gets only the base three, weather included.
            var mutableList = getBaseItems(data)
            if (data is SgjlTemplate) {
                mutableList.add(data.weather)
                mutableList.add(data.gcmc)
                mutableList.add(data.latitude)
                mutableList.add(data.longitude)
            }
            return mutableList
        }

        fun getGzjlItems(data: TemplateData): MutableList<ContentItem> {
            // xlnr and remark are both inside the GzjlTemplate check, so a plain GZJL template
            // shows no remark here.
            var mutableList = getBaseItems(data)
            if (data is GzjlTemplate) {
                mutableList.add(data.xlnr)
                mutableList.add(data.remark)
            }
            return mutableList
        }

        fun getHwjlItems(data: TemplateData): MutableList<ContentItem> {
            // No location. hwry then dwmc follow date and time for HwjlTemplate.
            return getDateTimeItems(data).apply {
                if (data is HwjlTemplate) {
                    add(data.hwry)
                    add(data.dwmc)
                }
            }
        }

        fun getJfglItems(data: TemplateData): MutableList<ContentItem> {
            // Base three plus dwmc for JfglTemplate.
            return getBaseItems(data).apply {
                if (data is JfglTemplate) {
                    add(data.dwmc)
                }
            }
        }

        fun getGcjl2Items(data: TemplateData): MutableList<ContentItem> {
            // For Gcjl2Template, which GCJL2 and GCJL4 both build, it gives nine items: base
            // three, weather, sgqy, sgnr, latitude, longitude, remark.
            return getBaseItems(data).apply {
                if (data is Gcjl2Template) {
                    add(data.weather)
                    add(data.sgqy)
                    add(data.sgnr)
                    add(data.latitude)
                    add(data.longitude)
                    add(data.remark)
                }
            }
        }

        fun getJsxmItems(data: TemplateData): MutableList<ContentItem> {
            // Starts from date and location without time, even though createJsxmTemplate sets a
            // time pattern. Then weather, xmmc, sgqy, sgnr for JsxmTemplate.
            return getDateLocationItems(data).apply {
                if (data is JsxmTemplate) {
                    add(data.weather)
                    add(data.xmmc)
                    add(data.sgqy)
                    add(data.sgnr)
                }
            }
        }

        fun getZdywzItems(data: TemplateData): MutableList<ContentItem> {
            // zdywz then remark follow the base three only for ZdywzTemplate.
            var mutableList = getBaseItems(data)
            if (data is ZdywzTemplate) {
                mutableList.add(data.zdywz)
                mutableList.add(data.remark)
            }
            return mutableList
        }

        fun getGcjl2WeatherItems(data: TemplateData): MutableList<ContentItem> {
            // Produces the same items in the same order as getGcjl2Items.
            var mutableList = getBaseItems(data)
            if (data is Gcjl2Template) {
                mutableList.add(data.weather)
                mutableList.add(data.sgqy)
                mutableList.add(data.sgnr)
                mutableList.add(data.latitude)
                mutableList.add(data.longitude)
                mutableList.add(data.remark)
            }
            return mutableList
        }

        fun getGzwxItems(data: TemplateData): MutableList<ContentItem> {
            // wxr, wxnr, wydw after the base three for GzwxTemplate. Only the base three
            // otherwise.
            var mutableList = getBaseItems(data)
            if (data is GzwxTemplate) {
                mutableList.add(data.wxr)
                mutableList.add(data.wxnr)
                mutableList.add(data.wydw)
            }
            return mutableList
        }
    }
}
