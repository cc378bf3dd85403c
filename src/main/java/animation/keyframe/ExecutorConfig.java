package animation.keyframe;

import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.google.gson.Gson;

import errors.ErrorHandler;

import java.util.concurrent.Executor;

/**
 * The fields are untyped, so the two constructors fill them with unrelated kinds of object;
 * callers must know which constructor built an instance before casting.
 */
public final class ExecutorConfig {
    public final Object executor;
    public final Object gson;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    public ExecutorConfig(ErrorHandler errorHandler, Executor executor, Gson gson) {
        this.primary = errorHandler;
        this.executor = executor;
        this.gson = gson;
        // This form always leaves secondary and tertiary null.
        this.secondary = null;
        this.tertiary = null;
    }

    public ExecutorConfig(AnimatableColorValue firstInteger, AnimatableColorValue secondInteger, AnimatableFloatValue firstFloat, AnimatableFloatValue secondFloat, AnimatableIntegerValue stepInteger) {
        this.primary = firstInteger;
        this.executor = secondInteger;
        this.gson = firstFloat;
        this.secondary = secondFloat;
        this.tertiary = stepInteger;
    }

    /**
     * The network form's error handler (primary).
     */
    public final Object getErrorHandler() {
        return primary;
    }

    /**
     * What the network form depends on (secondary); the three-argument form leaves it null.
     */
    public final Object getDependency() {
        return secondary;
    }

    /**
     * The network form's throttling options (tertiary); the three-argument form leaves them null.
     */
    public final Object getOptions() {
        return tertiary;
    }
}
