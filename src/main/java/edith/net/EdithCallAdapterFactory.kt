/*
 * Supplies Retrofit's call adapters for methods that return ApiResultCall<T>. Each adapter is an
 * ApiCallAdapter built from settings in the ExecutorConfig. handleResponse must store that config
 * before Retrofit asks for an adapter.
 */
package edith.net

import animation.keyframe.ExecutorConfig
import annotations.ModeSwitch
import app.cronet.ConfigOptions
import errors.ErrorHandler
import app.network2.ResultCallAdapter
import com.google.gson.Gson
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.Executor

class EdithCallAdapterFactory : ResultCallAdapter() {

    /**
     * Must be set through handleResponse before get runs; otherwise the lateinit read throws.
     */
    lateinit var config: ExecutorConfig

    override fun get(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        val rawType = getRawType(type)
        // Returning null lets Retrofit try the next factory for any other return type.
        if (rawType != ApiResultCall::class.java) return null
        val genericSuperclass = type
        if (genericSuperclass is ParameterizedType) {
            var modeSwitch: ModeSwitch? = null
            // When more than one ModeSwitch is present, the last one wins; with none, the mode is
            // 0.
            for (annotation in annotations) {
                if (annotation.annotationClass == ModeSwitch::class) {
                    modeSwitch = annotation as ModeSwitch
                }
            }
            val mode = modeSwitch?.mode ?: 0
            // The response type is the first type argument of the declared ApiResultCall return type.
            val issueType = getParameterUpperBound(0, genericSuperclass)
            // dependency 不能为空
            config.dependency!!
            // A missing error handler stops adapter creation with an IllegalStateException.
            val errorHandler = config.errorHandler as ErrorHandler?
                ?: throw IllegalStateException("如果要使用XYEdithCall<T>的形式,请在网络库初始化时使用errorHandler设置ErrorHandler")
            return ApiCallAdapter<Any>(
                mode,
                config.gson as Gson?,
                config.options as ConfigOptions?,
                errorHandler,
                issueType,
                config.executor as Executor?
            )
        } else {
            // A raw ApiResultCall with no type argument is rejected here.
            throw IllegalStateException("XYEdithCall return type must be parameterized as XYEdithCall<T>")
        }
    }

    /**
     * Replaces the stored config, and get calls after this use the new one.
     */
    override fun handleResponse(k: ExecutorConfig) {
        this.config = k
    }
}
