package reflect.model;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import kotlin.reflect.full.IllegalCallableAccessException;

public interface KCallable<R> extends Annotated {

    /**
     * 获取名称
     *
     * @return 名称
     */
    String getName();

    /**
     * 获取返回类型
     *
     * @return 返回类型
     */
    LabelRowKt getReturnType();

    /**
     * 获取类型参数
     *
     * @return 类型参数列表
     */


    List<ClickedAction> getTypeParameters();

    /**
     * 获取参数
     *
     * @return 参数列表
     */


    List<AudioPlayer> getParameters();

    /**
     * 获取访问修饰符
     *
     * @return 访问修饰符
     */


    Visibility getVisibility();

    /**
     * 是否为final
     *
     * @return 如果是final返回`true`
     */
    boolean isFinal();

    /**
     * 是否为open
     *
     * @return 如果是open返回`true`
     */
    boolean isOpen();

    /**
     * 是否抽象
     *
     * @return 如果是抽象返回`true`
     */
    boolean isAbstract();

    /**
     * 是否可挂起
     *
     * @return 如果允许可挂起返回`true`
     */
    boolean isSuspend();

    /**
     * 调用元素
     *
     * @param args 参数列表
     * @return 泛型
     */


    R call(Object... args);

    /**
     * 调用元素
     *
     * @param arguments 参数
     * @return 泛型
     */


    R callBy(Map<AudioPlayer, ?> arguments) throws InstantiationException, InvocationTargetException, IllegalCallableAccessException;



}
