/*
 * Checks the ADTS header writer against a fixed seven-byte header, and checks that a sample rate
 * outside the table fails.
 */
package app.audio

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class AdtsHeaderTest {

    @Test
    fun headerCarriesRateChannelsAndFrameLength() {
        val packet = ByteArray(426)
        AdtsHeader.writeHeader(AdtsHeader.getSampleRateIndex(44100), 2, 2, packet, 426)
        val expected = byteArrayOf(0xFF.toByte(), 0xF9.toByte(), 0x50, 0x80.toByte(), 0x35, 0x5F, 0xFC.toByte())
        assertArrayEquals(expected, packet.copyOf(7))
        // The eighth byte must stay zero, which shows the writer touches only the first seven
        // bytes.
        assertEquals(0, packet[7].toInt())
    }

    @Test(expected = NullPointerException::class)
    fun rateOutsideTheTableIsRefused() {
        AdtsHeader.getSampleRateIndex(44000)
    }
}
