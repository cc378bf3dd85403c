/*
 * Chooses a Retrofit CallAdapter for RxJava return types and builds a ThrottlingCallAdapter from
 * the method's annotations and the shared ExecutorConfig. handleResponse must run before get,
 * because get dereferences config with !! for every Rx type it accepts and would throw
 * NullPointerException otherwise. Annotations decide throttling, priority and mode. The return
 * type's first type argument is unwrapped through Response or TypeHolder down to the body type.
 * For any other raw type, get returns null, so Retrofit moves on to its next adapter factory.
 */
package app.network.rx

import animation.keyframe.ExecutorConfig
import app.cronet.ConfigOptions
import app.errors.types.TypeHolder
import app.network2.ResultCallAdapter
import app.timing.Throttler
import annotations.MethodTimed
import annotations.ModeSwitch
import annotations.Prioritized
import com.google.gson.Gson
import com.lorvodex.skynet.annotations.Priority
import errors.ErrorHandler
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.Executor
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.CallAdapter
import retrofit2.Response
import retrofit2.Retrofit

class RxCallAdapterFactory : ResultCallAdapter() {

    /**
     * Set only by handleResponse; its primary, executor, gson and tertiary slots are cast to
     * ErrorHandler, Executor, Gson and ConfigOptions, so a value of another type there throws
     * ClassCastException in get.
     */
    var config: ExecutorConfig? = null
    /**
     * Stays null unless handleResponse saw options with throttling enabled; adapters receive it as
     * is.
     */
    var throttler: Throttler? = null

    override fun get(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Defaults are MIDDLE priority, throttling on and mode 0; if a Prioritized or ModeSwitch
        // annotation repeats, the last one in the array wins, and any MethodTimed turns throttling
        // off.
        var priority = Priority.MIDDLE.num
        var throttling = true
        var mode = 0
        for (annotation in annotations) {
            if (annotation.annotationClass == MethodTimed::class) {
                throttling = false
            } else if (annotation.annotationClass == Prioritized::class) {
                priority = (annotation as Prioritized).priority.num
            } else if (annotation.annotationClass == ModeSwitch::class) {
                mode = (annotation as ModeSwitch).mode
            }
        }
        // getRawType drops the generics, so Single<User> compares as Single.
        val rawType = getRawType(type)
        val isCompletable = rawType == Completable::class.java
        val isFlowable = rawType == Flowable::class.java
        val isSingle = rawType == Single::class.java
        val isMaybe = rawType == Maybe::class.java
        // Completable has no type argument, so the response type is fixed to Void and the Rx-kind
        // flags for Flowable, Single and Maybe stay false; the two true flags differ from the ones
        // the generic branch passes.
        if (isCompletable) {
            //Completable类型默认是没有返回值的类型,这里就默认修改
            config!!.let { cfg ->
                val errorHandler = cfg.primary as ErrorHandler?
                val executor = cfg.executor as Executor?
                val gson = cfg.gson as Gson?
                val configOptions = cfg.tertiary as ConfigOptions?
                return ThrottlingCallAdapter<Any>(
                    throttling,
                    errorHandler,
                    executor,
                    gson,
                    true,
                    false,
                    false,
                    false,
                    false,
                    true,
                    Void::class.java,
                    priority, mode, configOptions, throttler
                )
            }
        }
        if (rawType == Observable::class.java || isFlowable || isSingle || isMaybe) {
            // A raw Rx type is rejected; a bare Single, for example, fails with "Single return
            // type must be parameterized as Single<Foo> or Single<? extends Foo>".
            if (type !is ParameterizedType) {
                var name: String? = null
                if (isFlowable) {
                    name = "Flowable"
                } else if (isSingle) {
                    name = "Single"
                } else if (isMaybe) {
                    name = "Maybe"
                } else {
                    name = "Observable"
                }
                throw IllegalStateException(name + " return type must be parameterized " + "as " + name + "<Foo> or " + name + "<? extends Foo>"
                )
            }
            // Takes the first type argument, with a wildcard resolved to its upper bound, so
            // Observable<? extends User> yields User.
            var responseType: Type = getParameterUpperBound(0, type)
            var isResult = false
            var isBody = true
            // Response<Foo> and TypeHolder<Foo> are both unwrapped one level, so the adapter
            // receives Foo with isBody false. TypeHolder also sets isResult. For example,
            // Single<Response<User>> gives User with isBody false, while Single<User> keeps User
            // with isBody true.
            if (getRawType(responseType) == Response::class.java) {
                if (responseType !is ParameterizedType) {
                    throw IllegalStateException("Response must be parameterized " + "as Response<Foo> or Response<? extends Foo>")
                }
                isBody = false
                responseType = getParameterUpperBound(0, responseType)
            } else if (getRawType(responseType) == TypeHolder::class.java) {
                if (responseType !is ParameterizedType) {
                    throw IllegalStateException("Result must be parameterized " + "as Result<Foo> or Result<? extends Foo>")
                }
                isBody = false
                isResult = true
                responseType = getParameterUpperBound(0, responseType)
            }
            // The flag that the Completable branch passes as true is passed as false here, and the
            // detected Flowable, Single and Maybe flags go through unchanged.
            config!!.let { cfg ->
                val errorHandler = cfg.primary as ErrorHandler?
                val executor = cfg.executor as Executor?
                val gson = cfg.gson as Gson?
                val configOptions = cfg.tertiary as ConfigOptions?
                return ThrottlingCallAdapter<Any>(
                    throttling,
                    errorHandler,
                    executor,
                    gson,
                    isBody,
                    isResult,
                    isFlowable,
                    isSingle,
                    isMaybe,
                    false,
                    responseType,
                    priority, mode, configOptions, throttler
                )
            }
        }
        // Returning null lets Retrofit try the next registered CallAdapter.Factory.
        return null
    }

    /**
     * Stores the config for later get calls. A Throttler is created only when tertiary is a
     * ConfigOptions with enable true. Otherwise any earlier throttler is kept, not cleared, and
     * adapters built earlier hold whichever throttler existed when they were created.
     */
    override fun handleResponse(config: ExecutorConfig) {
        this.config = config
        val tertiary = config.tertiary as ConfigOptions?
        if (tertiary != null && tertiary.enable) {
            throttler = Throttler(tertiary)
        }
    }

}
