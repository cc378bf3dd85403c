/*
 * Wraps the rest of the interceptor chain and turns unchecked exceptions from proceed into the
 * app's own exception types, each keeping the original as its cause. Messages that are recognised
 * get dedicated types, and anything else gets a generic "Unknown reason" type. Exceptions that are
 * not RuntimeExceptions pass through unchanged, and a throw from inside one catch block is never
 * caught by a later one.
 */
package network.errors

import android.os.Build
import com.lorvodex.skynet.okhttpfix.XYPSRIllegalArgumentIOException
import com.lorvodex.skynet.okhttpfix.XYPortInvalidIllegalStateIOException
import com.lorvodex.skynet.okhttpfix.XYSSLEqualsNullNpeIOException
import com.lorvodex.skynet.okhttpfix.XYUnknownIllegalArgumentIOException
import com.lorvodex.skynet.okhttpfix.XYUnknownIllegalStateIOException
import com.lorvodex.skynet.okhttpfix.XYUnknownNpeIOException
import com.lorvodex.skynet.okhttpfix.XYUnknownRuntimeIOException
import httpclient.AppInterceptor
import javax.net.ssl.SSLException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 统一处理 okhttp 库中出现的未知异常.
 */
class ExceptionMappingInterceptor : AppInterceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            chain.proceed(chain.request())
        } catch (npe: NullPointerException) {
            // Only this exact message gets the dedicated type; any other message, including null,
            // goes to the generic NPE wrapper.
            if ("ssl == null" == npe.message)
                throw XYSSLEqualsNullNpeIOException("ssl == null", npe)

            throw XYUnknownNpeIOException("Unknown reason. message=${npe.message}", npe)
        } catch (iae: IllegalArgumentException) {
            // This is a substring match, so any message that mentions publicsuffixes.gz qualifies.
            if (iae.message?.contains("publicsuffixes.gz") == true) {
                throw XYPSRIllegalArgumentIOException(
                        iae.message ?: "unknown message",
                        iae
                )
            }

            throw XYUnknownIllegalArgumentIOException("Unknown reason. message=${iae.message}", iae)
        } catch (ise: IllegalStateException) {
            // NullPointerException, IllegalArgumentException and IllegalStateException are
            // RuntimeExceptions, so their catches must stay above the general RuntimeException
            // one.
            if (ise.message?.contains("port out of range") == true) {
                throw XYPortInvalidIllegalStateIOException(
                        ise.message ?: "unknown message",
                        ise
                )
            }

            // 未知异常
            throw XYUnknownIllegalStateIOException("Unknown reason. message=${ise.message}", ise)
        } catch (re: RuntimeException) {
            // On every API level except 27 (Android 8.1), the RuntimeException is wrapped straight
            // away.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
                throw XYUnknownRuntimeIOException("Unknown reason. message=${re.message}", re)
            }

            // Android 8.1 (API 27): 直接抛出被包装的 SSLException
            val cause = re.cause
            // On API 27 a wrapped SSLException is rethrown bare; any other cause falls through to
            // the generic wrapper.
            if (cause != null && cause is SSLException) {
                throw cause
            }

            throw XYUnknownRuntimeIOException("Unknown reason. message=${re.message}", re)
        }
    }
}
