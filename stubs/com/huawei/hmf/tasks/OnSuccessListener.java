// Stands in for HMS Core's task callback (com.huawei.hmf.tasks, not served): called with a task's result when it succeeds.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
