/*
 * Converts P-256 (secp256r1) EC public keys to and from the 33-byte compressed form: one parity
 * prefix byte followed by the 32-byte big-endian x coordinate. Key generation tries the default EC
 * provider first. If that throws, it retries with AndroidOpenSSL and sets useCustomProvider.
 * decompressPublicKey reads that flag so its key factory and curve parameters come from the same
 * provider that produced the local key pair.
 */
package app.network4

import app.log.AppLog
import java.math.BigInteger
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PublicKey
import java.security.interfaces.ECPublicKey
import java.security.spec.ECFieldFp
import java.security.spec.ECGenParameterSpec
import java.security.spec.ECPoint
import java.security.spec.ECPublicKeySpec

object EcKeyUtil {
    val TAG: String = EcKeyUtil::class.java.simpleName
    var keyPair: KeyPair? = null

    // 默认Provider不可用时，使用AndroidOpenSSL provider
    @Volatile
    var useCustomProvider: Boolean = false
    
    /**
     * The key must be an ECPublicKey, because any other PublicKey type fails the cast with
     * ClassCastException. Only x is kept, and y is reduced to its lowest bit.
     */
    fun compressPublicKey(pubKey: PublicKey): ByteArray {
        val w = (pubKey as ECPublicKey).w
        val x = w.affineX
        val y = w.affineY
        // BigInteger.toByteArray is signed two's complement, so an x with its top bit set yields
        // 33 bytes with a leading 0x00, and a small x yields fewer than 32 bytes.
        var xb = x.toByteArray()

        // 预期的 x 坐标长度（32字节用于P-256）
        val expectedLength = 32
        // Example: a 33-byte array 00 AB ... keeps its last 32 bytes, and a 31-byte array is
        // copied to offsets 1..31 with byte 0 left as zero.
        if (xb.size > expectedLength) {
            // 取最后 expectedLength 字节
            xb = xb.copyOfRange(xb.size - expectedLength, xb.size)
        } else if (xb.size < expectedLength) {
            // 前面补 0
            val padded = ByteArray(expectedLength)
            System.arraycopy(xb, 0, padded, expectedLength - xb.size, xb.size)
            xb = padded
        }

        // y 为奇数则 prefix=0x03，偶数则 0x02
        val prefix: Byte = if (y.testBit(0)) 0x03 else 0x02

        val out = ByteArray(1 + xb.size)
        out[0] = prefix
        System.arraycopy(xb, 0, out, 1, xb.size)
        return out
    }

    /**
     * 生成KeyPair，如果默认provider不可用，自动fallback到AndroidOpenSSL
     */
    fun generateKeyPairWithFallback(): KeyPair {
        val spec = ECGenParameterSpec("secp256r1")
        return try {
            val providerName = "EC"
            val keyPairGenerator: KeyPairGenerator = KeyPairGenerator.getInstance(providerName)
            keyPairGenerator.initialize(spec)
            keyPairGenerator.generateKeyPair()
        } catch (e: Exception) {
            // Any exception from the default path lands here, while an exception thrown by the
            // AndroidOpenSSL attempt below propagates to the caller.
            AppLog.logError("LongLink/$TAG", "android provider error", e)
            AppLog.logInfo("LongLink/$TAG", "generate key pair use android custom provider")
            val providerName = "AndroidOpenSSL"
            val keyPairGenerator: KeyPairGenerator = KeyPairGenerator.getInstance("EC", providerName)
            keyPairGenerator.initialize(spec)
            // The flag is set only after initialize succeeds, so a fallback that throws leaves it
            // false, and nothing in this object sets it back to false.
            useCustomProvider = true
            keyPairGenerator.generateKeyPair()
        }
    }

    // 将压缩格式的字节数组解压为PublicKey
    fun decompressPublicKey(pubKey: ByteArray): PublicKey {
        val providerName = if (useCustomProvider) "AndroidOpenSSL" else null

        // 使用相同的算法和规格
        val keyFactory = if (providerName != null) {
            AppLog.logInfo("LongLink/$TAG",  "decompress generate key factory use custom provider")
            KeyFactory.getInstance("EC", providerName)
        } else {
            KeyFactory.getInstance("EC")
        }

        // 获取参考 EC 参数 (用于提取曲线参数)
        val keyPairGenerator: KeyPairGenerator = if (providerName != null) {
            AppLog.logInfo("LongLink/$TAG", "decompress generate key pair use custom provider")
            KeyPairGenerator.getInstance("EC", providerName)
        } else {
            KeyPairGenerator.getInstance("EC")
        }
        keyPairGenerator.initialize(ECGenParameterSpec("secp256r1"))
        // This key pair is generated only to read the secp256r1 curve parameters from the chosen
        // provider.
        val referenceKeyPair = keyPairGenerator.genKeyPair()
        val ecParams = (referenceKeyPair.public as ECPublicKey).params
        
        // 提取 x 坐标
        val xBytes = pubKey.copyOfRange(1, pubKey.size)
        // Byte 0 must be the prefix and the remaining bytes x. Signum 1 keeps x non-negative even
        // when its first byte is 0x80 or above, and any prefix other than 0x03 is treated as even
        // y.
        val x = BigInteger(1, xBytes)
        
        // 确定 y 坐标的奇偶性
        val isYOdd = (pubKey[0].toInt() == 0x03)
        
        // 获取曲线参数
        val curve = ecParams.curve
        val p = (curve.field as ECFieldFp).p
        val a = curve.a
        val b = curve.b
        
        // 计算 y²
        val ySquared = x.pow(3).add(a.multiply(x)).add(b).mod(p)
        
        // 计算模平方根
        val exp = p.add(BigInteger.ONE).shiftRight(2) // (p+1)/4
        // The P-256 prime satisfies p ≡ 3 (mod 4), so ySquared^((p+1)/4) mod p is a square root of
        // ySquared when one exists.
        var y = ySquared.modPow(exp, p)
        
        // 检查 y 的奇偶性，如果不匹配则取反
        if ((isYOdd && !y.testBit(0)) || (!isYOdd && y.testBit(0))) {
            // p is odd, so p − y has the opposite parity to y; for example, an even root with
            // prefix 0x03 is replaced by the odd root p − y.
            y = p.subtract(y)
        }
        
        // 创建公钥
        val publicKeyPoint = ECPoint(x, y)
        val keySpec = ECPublicKeySpec(publicKeyPoint, ecParams)
        return keyFactory.generatePublic(keySpec)
    }
}
