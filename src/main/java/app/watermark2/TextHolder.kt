package app.watermark2

/**
 * Mutable holder; all four texts (address, longitude, latitude, altitude) start empty rather than null.
 */
class TextHolder {
    var longitude: String = ""
    var latitude: String = ""
    var altitude: String = ""
    var address: String = ""
}
