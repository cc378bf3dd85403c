package app.horizon.host;

/**
 * Marks a page that shows an RN bundle (the RN view itself or the activity hosting it). Hosts
 * receive it in ReactBundleHost.onBundleLoaded and cast it to the concrete view.
 */
public interface RnPageView {
}
