package avatar;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;

/** The key of the StepFour view model in its store: the view model class's name. */
public final class StepFourKeyLambda implements Function0<String> {
    public final KClass viewModelClass;

    public StepFourKeyLambda(KClass viewModelClass) {
        this.viewModelClass = viewModelClass;
    }

    @Override
    public String invoke() {
        return JvmClassMappingKt.getJavaClass(viewModelClass).getName();
    }
}
