package app.ads.crypto

import codec.Base64Decoder

/**
 * Base64-decodes the given bytes and decrypts the result with the given key.
 */
object StringDecryptor {

    /**
     * Static, so Java callers need no INSTANCE reference.
     */
    @JvmStatic
    fun decrypt2(src: ByteArray, i: Int): String {
        val data = Base64Decoder.decode(src, 0)
        // Decryption works on the decoded bytes, not the Base64 text.
        return StringDecoderB.decrypt(data, i)
    }

    /** Non-decoding stand-in: the opaque token of [StringDecoderB.decode], never the hidden text. */
    @JvmStatic
    fun decrypt(src: ByteArray?, i: Int): String = StringDecoderB.decode(src, i)

    /** Non-decoding stand-in: the opaque token of [StringDecoderB.decode], never the hidden text. */
    @JvmStatic
    fun decode(src: ByteArray?, i: Int): String = StringDecoderB.decode(src, i)
}
