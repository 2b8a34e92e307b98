/*
 * Lists every template kind; TemplateData.type holds one, and buildEditItems maps each to a
 * TemplateFactory builder with an exhaustive when, so a new constant needs a branch there. Java
 * serialization stores enum constants by name, so renaming one breaks reading saved TemplateData
 * objects.
 */
package com.syderia.camera.core.repo.data

enum class TemplateType {
    NORMAL1,

    NORMAL2,

    NORMAL3,

    NORMAL4,

    NORMAL5,

    DK,
    DK2,
    DK3,
    DK4,
    DKQD,

    XCPZ1,

    XCPZ2,

    XCPZ3,
    XCPZ4,
    XCPZ5,
    XCPZ6,

    NICK,

    XJZQ1,

    XJZQ2,

    XJZQ3,
    XJZQ4,
    XJZQ5,
    XJZQ6,

    SSSY,

    KHBF,

    XCJL,

    LXJL,

    GZJL1,
    GZJL2,
    GZJL3,
    GZJL4,
    GZJL5,
GZJL6,
    JFGL,

    WGHJC,

    ZDYWZ,

    BDXJ,

    SBXJ,
    SBXJ2,
    SBXJ3,
    SBXJ4,

    XCJC,

    XMXJ,

    CALENDAR,

    XD,

    SBDK,

    XFXJ,

    SG,

    HWJL,

    RCWS,

    CG,CG2,

    PD,

    SSJC,

    KQDK,

    ZQJL,
    GZWX,
    GCJL,GCJL2,GCJL3,GCJL4,

    JSXM,
    /**
     * NEW_YEAR_1 through NEW_YEAR_20 run without gaps; buildEditItems splits them across three
     * builders.
     */
    NEW_YEAR_1,
    NEW_YEAR_2,
    NEW_YEAR_3,
    NEW_YEAR_4,
    NEW_YEAR_5,
    NEW_YEAR_6,
    NEW_YEAR_7,
    NEW_YEAR_8,
    NEW_YEAR_9,
    NEW_YEAR_10,
    NEW_YEAR_11,
    NEW_YEAR_12,
    NEW_YEAR_13,
    NEW_YEAR_14,
    NEW_YEAR_15,
    NEW_YEAR_16,
    NEW_YEAR_17,
    NEW_YEAR_18,
    NEW_YEAR_19,
    NEW_YEAR_20,

    SGJL,
    DKJL,
    HG,
    AQJC,
    WJGL,
}
