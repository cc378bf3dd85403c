/*
 * Abstract base for this package's response handlers; its constructor creates a priority value and
 * a notifier and keeps neither.
 */
package devkit.actions;

import run.recovery.upload.DefaultNotifier;

public abstract class AbstractResponseAdapter<BaseResponse, Data> implements ResponseHandler<BaseResponse, Data> {

    public AbstractResponseAdapter() {
        Priority2 priority = Priority2.HIGH;
        new DefaultNotifier();
    }
}
