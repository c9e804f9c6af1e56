/*
 * Reads the LastUpdated timestamp from a consent string. The first dot-separated segment is
 * Base64url-decoded, a 36-bit big-endian field starting at bit 42 is read, and its decisecond
 * count is turned into a Date. The bit reader takes the trailing bits of the first byte, shifts in
 * whole bytes, and adds the leading bits of the last byte.
 */
package com.taltator.addapptr.internal.tcfdecoder.decoder

import android.util.Base64
import com.taltator.addapptr.internal.module.Logger
import java.util.Date

object TCStringDecoder {
    /**
     * Version (6 bits) are not parsed
     * Created (36 bits)
     * LastUpdated (36 bits)
     */
    private const val LAST_UPDATED_OFFSET = 42

    /**
     * Any failure is logged and yields null, such as invalid Base64 or fewer than ten decoded
     * bytes, because the field ends in byte 9.
     */
    fun getLastUpdated(consentString: String): Date? {
        return try {
            val consentStringData = consentString.split('.')[0]
            val bytes = Base64.decode(consentStringData, Base64.URL_SAFE)
            val timeInDeciseconds = readBits36(
                buffer = bytes,
                offset = LAST_UPDATED_OFFSET
            )
            Date(timeInDeciseconds * 100) // deciseconds to milliseconds. Date constructor expects argument in milliseconds
        } catch (exception: Exception) {
            Logger.e(exception) { "Exception encountered when parsing consent string for update timestamp" }
            null
        }
    }

    private fun readBits36(buffer: ByteArray, offset: Int): Long {
        // For offset 42, byteOffset is 5 and bitOffset is 2, so the else branch runs. It places
        // the low 6 bits of byte 5 at bits 35..30, bytes 6 to 8 at bits 29..6, and the top 6 bits
        // of byte 9 at bits 5..0.
        val byteOffset: Int = (offset ushr 3)
        val bitOffset: Int = offset % 8
        // This branch is taken when bitOffset is 5 to 7, which spreads the field over six bytes.
        return if ((8 - bitOffset) < 4) {
            (
                (
                    unsafeReadLsb(buffer[byteOffset + 0], bitOffset, 8 - bitOffset).toLong() and 0xff
                    ) shl 28
                ) or
                ((buffer[byteOffset + 1].toLong() and 0xff) shl (bitOffset + 20)) or
                ((buffer[byteOffset + 2].toLong() and 0xff) shl (bitOffset + 12)) or
                ((buffer[byteOffset + 3].toLong() and 0xff) shl (bitOffset + 4)) or
                (
                    (buffer[byteOffset + 4].toLong() and 0xff) shl (bitOffset - 4)
                ) or (
                unsafeReadMsb(buffer[byteOffset + 5], 0, bitOffset - 4).toLong() and 0xff
            )
        } else {
            (
                (
                    (
                        unsafeReadLsb(buffer[byteOffset + 0], bitOffset, 8 - bitOffset).toLong() and 0xff
                        ) shl 28
                    ) or
                    ((buffer[byteOffset + 1].toLong() and 0xff) shl (bitOffset + 20)) or
                    ((buffer[byteOffset + 2].toLong() and 0xff) shl (bitOffset + 12))
                ) or
                (buffer[byteOffset + 3].toLong() and 0xff shl (bitOffset + 4)) or
                ((unsafeReadMsb(buffer[byteOffset + 4], 0, bitOffset + 4).toLong())and 0xff)
        }
    }

    /**
     * Keeps the low length bits of src and shifts them left by offsetBits, truncating to a byte; a
     * length of 0 returns src unchanged.
     */
    private fun unsafeReadLsb(src: Byte, offsetBits: Int, length: Int): Byte {
        if (length == 0) return src
        return ((src.toInt() and (0xFF ushr (8 - length))) shl offsetBits).toByte()
    }

    /**
     * Returns length bits of src, counted from offsetBits past the most significant bit and
     * right-aligned; a length of 0 gives 0.
     */
    private fun unsafeReadMsb(src: Byte, offsetBits: Int, length: Int): Byte {
        if (length == 0) return 0
        return (((src.toInt() ushr (8 - length - offsetBits)) and (0xFF ushr (8 - length)))).toByte()
    }
}
