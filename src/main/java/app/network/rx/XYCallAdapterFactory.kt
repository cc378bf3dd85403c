/*
 * Supplies an ObservableCallAdapter for methods whose return type's raw class is ResponseHandler,
 * using the config that handleResponse stored. get fails when handleResponse was never called,
 * when the config's secondary slot is null, or when no ErrorHandler sits in the primary slot.
 * Every other return type gets null, leaving it to other factories.
 */
package app.network.rx

import animation.keyframe.ExecutorConfig
import app.cronet.ConfigOptions
import app.network2.ResultCallAdapter
import annotations.ModeSwitch
import com.google.gson.Gson
import devkit.actions.ResponseHandler
import errors.ErrorHandler
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.Executor
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * 为XYCall返回类型提供CallAdapter
 */

class XYCallAdapterFactory : ResultCallAdapter() {
    var config: ExecutorConfig? = null

    override fun get(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(type) == ResponseHandler::class.java) {
            // A raw ResponseHandler is rejected with IllegalStateException before any config is
            // read.
            if (type !is ParameterizedType) {
                throw IllegalStateException("XYCall return type must be parameterized as XYCall <BaseResponse,Foo> ")
            }
            // Defaults to 0; if several ModeSwitch annotations are present, the last one's mode is
            // used.
            var mode = 0
            annotations.forEach {
                if (it.annotationClass == ModeSwitch::class) {
                    mode = (it as ModeSwitch).mode
                }
            }

            // The first type argument, resolved to its upper bound, becomes the response type
            // passed to the adapter.
            val responseType = getParameterUpperBound(0, type)
            config!!.let { cfg ->
                checkNotNull(cfg.secondary)
                val errorHandler = cfg.primary as ErrorHandler?
                    ?: throw IllegalStateException("如果要使用XYCall<T>的形式,请在网络库初始化时使用errorHandler设置ErrorHandler")
                val executor = cfg.executor as Executor?
                val gson = cfg.gson as Gson?
                val skynetConfig = cfg.tertiary as ConfigOptions?
                return ObservableCallAdapter<Any>(
                    mode,
                    gson,
                    skynetConfig,
                    errorHandler,
                    responseType,
                    executor
                )
            }

        }
        return null
    }

    override fun handleResponse(config: ExecutorConfig) {
        this.config = config
    }
}
