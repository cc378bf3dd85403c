// Stands in for static fields that the React Native fork adds to served classes (not served): the
// server-side-render switch and status callback of JavaMethodWrapper (isSSRRender, ssrRenderStatusCallback),
// the non-blocking-container check of ReactViewGroup (mEvviNiaNonBlockStatusCallback) and the forced
// portrait metrics of DisplayMetricsHolder (shouldForceVertical). Each keeps the value the app sets; the
// served classes never read them, so no render reports to the callback and no view asks the check.
package com.facebook.react.infra

object ReactForkStatics {
    @JvmField var isSSRRender: Boolean = false
    @JvmField var ssrRenderStatusCallback: SSRRenderStatusCallback? = null
    @JvmField var mEvviNiaNonBlockStatusCallback: ReactViewNonBlockStatusCallback? = null
    @JvmField var shouldForceVertical: Boolean = false
}
