package com.zendelia.visx.sdk.util

import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Objects
import java.util.UUID
import java.util.regex.Pattern
import kotlin.experimental.and
import kotlin.experimental.or

/**
 * Builds name-based version 5 UUIDs: the same namespace and name always give the same UUID.
 */
internal object UUIDType5 {
    /**
     * The regular expression checking a valid UUID. Attention! The general UUID scheme is
     * [{]?[0-9a-fA-F]{8}-([0-9a-fA-F]{4}-){3}[0-9a-fA-F]{12}[}]? Furthermore, the UUID is shorter
     * but is just as valid by excluding the hyphen character, which is not implemented by this regex.
     */
    private val uuidPattern: Pattern =
        Pattern.compile("^[{]?[0-9a-fA-F]{8}-([0-9a-fA-F]{4}-){3}[0-9a-fA-F]{12}[}]?$")

    /**
     * The character type used for all multibyte sequences.
     */
    private val utf8Charset = StandardCharsets.UTF_8

    /**
     * The binary representation of our namespace string.
     */
    private val defaultNamespace : UUID = UUID.fromString("fc78ff86-5260-4ffa-9f29-4f3ce784d5bb")

    /**
     * Creates a name-based UUID (version 5) from the given namespace and name.
     *
     * @param namespace namespace UUID
     * @param name name within the namespace
     *
     * @return the corresponding UUID
     */
    fun nameBasedUuid(namespace: UUID, name: String): UUID {
        // Fixed UTF-8 keeps the hashed bytes independent of the platform default charset.
        val nameUTF8: ByteArray = name.toByteArray(utf8Charset)

        /* Obtain two 64 bit numbers from our UUID */
        val msb: Long = namespace.mostSignificantBits
        val lsb: Long = namespace.leastSignificantBits

        /* Get hasher */
        val hasher: MessageDigest =
            try {
                MessageDigest.getInstance("SHA-1")
            } catch (nsaExc: NoSuchAlgorithmException) {
                // Every Java platform must provide SHA-1, so this path is not expected in
                // practice.
                throw InternalError("SHA-1 not supported")
            }
        val msbArray = ByteArray(8)

        /* Fill out this byte array, starting with the msb (8 bytes) */
        for (i in 0..7) msbArray[i] = (msb shr 8 * (7 - i) and 0xFF).toByte()
        val lsbArray = ByteArray(8)

        /* Fill out this byte array, starting with the lsb (8 bytes) */
        for (i in 8..15) lsbArray[i - 8] = (lsb shr 8 * (15 - i) and 0xFF).toByte()

        /* Create our hash sum */
        // The hash input is namespace bytes (16) followed by the name bytes; this order fixes the
        // result.
        hasher.update(msbArray)
        hasher.update(lsbArray)
        hasher.update(Objects.requireNonNull(nameUTF8, "name is null"))

        val sha1Hashed = hasher.digest()
        // Sets the top nibble of byte 6 to 5, marking version 5.
        sha1Hashed[6] = (sha1Hashed[6] and 0x0F) or 0x50
        // Sets the top two bits of byte 8 to binary 10, marking the standard variant.
        sha1Hashed[8] = (sha1Hashed[8] and 0x3F or 0x80.toByte())

        var mostSigBits: Long = 0
        var leastSigBits: Long = 0

        // Only the first 16 of the 20 digest bytes are used; masking with 0xFF stops a negative
        // byte such as 0xFF from filling the long with ones.
        for (i in 0..7) mostSigBits = mostSigBits shl 8 or (sha1Hashed[i].toLong() and 0xFF)
        for (i in 8..15) leastSigBits = leastSigBits shl 8 or (sha1Hashed[i].toLong() and 0xFF)

        return UUID(mostSigBits, leastSigBits)
    }
}
