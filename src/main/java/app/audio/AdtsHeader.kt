/*
 * Writes the fixed 7-byte ADTS header that goes before an AAC frame. It also maps a sample rate in
 * Hz to the 4-bit frequency index that the header carries, so a caller gets the index from
 * getSampleRateIndex before calling writeHeader.
 */
package app.audio

import kotlin.jvm.JvmStatic

object AdtsHeader {
    /**
     * Maps a rate in Hz to its ADTS sampling-frequency index; getSampleRateIndex accepts only the
     * thirteen rates listed.
     */
    private val sampleRateIndices: MutableMap<Int, Int> = HashMap()

    init {
        sampleRateIndices[96000] = 0
        sampleRateIndices[88200] = 1
        sampleRateIndices[64000] = 2
        sampleRateIndices[48000] = 3
        sampleRateIndices[44100] = 4
        sampleRateIndices[32000] = 5
        sampleRateIndices[24000] = 6
        sampleRateIndices[22050] = 7
        sampleRateIndices[16000] = 8
        sampleRateIndices[12000] = 9
        sampleRateIndices[11025] = 10
        sampleRateIndices[8000] = 11
        sampleRateIndices[7350] = 12
    }

    @JvmStatic
    fun writeHeader(
        samplingRateIndex: Int,
        profile: Int = 2,
        channelConfig: Int = 2,
        packet: ByteArray,
        packetLen: Int
    ) {
        // packet needs at least 7 bytes. The bit fields are joined with +, which matches OR only
        // while profile is 1..4, the index is 0..15 and channelConfig is 0..7.
        packet[0] = 0xFF.toByte() //syncword 高8位
        packet[1] = 0xF9.toByte() //syncword 低4位、ID：1表示MPEG-2 AAC、Layer：00、protection_absent：1表示没有CRC校验
        //profile 占2位（写入 profile - 1）、samplingRateIndex 占4位、channelConfig 的高1位
        packet[2] =
            (((profile - 1) shl 6) + (samplingRateIndex shl 2) + (channelConfig shr 2)).toByte()
        // packetLen fills a 13-bit field across bytes 3 to 5, so it must stay below 8192. For
        // example, 1000 gives 0 here, 125 in byte 4 and 31 in byte 5.
        packet[3] =
            (((channelConfig and 3) shl 6) + (packetLen shr 11)).toByte() //channelConfig 低2位、帧长度高2位
        packet[4] = ((packetLen and 0x7FF) shr 3).toByte() //帧长度中间8位
        packet[5] = (((packetLen and 7) shl 5) + 0x1F).toByte() //帧长度低3位、buffer fullness 高5位（11111）
        packet[6] = 0xFC.toByte() //buffer fullness 低6位（111111）、raw data block 数量：00
    }

    @JvmStatic
    fun getSampleRateIndex(sampleRate: Int): Int {
        // Any rate not listed, such as 50000, throws NullPointerException instead of returning a
        // default.
        val index = sampleRateIndices[sampleRate]
            ?: throw NullPointerException(
                "sampleRate $sampleRate error"
            )
        return index
    }
}
