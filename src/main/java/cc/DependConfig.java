package cc;

import java.util.List;

import zb.FragmentExtension;
import zb.PickerListener;
import zb.ResultCallback;

/**
 * The hooks a page hands the material picker. Each one is optional: where a page gives none the
 * picker keeps its own behaviour.
 */
public interface DependConfig {

    /** Page-specific bars, capture and limits; none by default. */
    default MaterialDelegate getDelegate() {
        return null;
    }

    /** Told of every selection change; none by default. */
    default ResultCallback getResultCallback() {
        return null;
    }

    /** Extensions that follow the picker's lifecycle; none by default. */
    default List<FragmentExtension> getExtensionList() {
        return null;
    }

    /** Told of picks made on the preview page; none by default. */
    default PickerListener getPickerListener() {
        return null;
    }

    /** May take over the opening of the preview page; none by default. */
    default Interceptor getInterceptor() {
        return null;
    }

    /** Whether the page is opened from a trend; not by default. */
    default boolean isTrendRelation() {
        return false;
    }

    /** Whether the page uses the trend tab layout; not by default. */
    default boolean useTrendTabLayout() {
        return false;
    }

    /** The page's own dependency object for the picker; none by default. */
    default Object getPageDependency() {
        return null;
    }
}
