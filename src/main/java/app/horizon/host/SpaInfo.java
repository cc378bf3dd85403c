package app.horizon.host;

/**
 * The single-page-app state that an RN view hands over through IRnView.getSpaInfo/setSpaInfo.
 * Its callers read no fields of it.
 */
public class SpaInfo {
}
