/*
 * Holds four mutable integer edge offsets, all starting at 0.
 */
package app.watermark.nav

class Margins {
    var left: Int = 0
    var top: Int = 0
    var right: Int = 0
    var bottom: Int = 0
}
