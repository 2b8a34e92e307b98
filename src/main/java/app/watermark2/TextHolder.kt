package app.watermark2

/**
 * Mutable holder; all four texts start empty rather than null.
 */
class TextHolder {
    var text1: String = ""
    var text2: String = ""
    var text3: String = ""
    var text4: String = ""
}
