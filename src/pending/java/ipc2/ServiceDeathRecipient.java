/*
 * Reacts to a remote binder dying by dropping the service registered under serviceName from the
 * dispatcher's services map. It then passes the removed entry on to the dispatcher's serviceInfo.
 */
package ipc2;

import android.os.IBinder;

import utils.CoroutineUtils;

import com.lorvodex.android.xhscomm.bean.BinderBean;

import ipc.ServiceWhitelist;

import extras.ExtraParams;

public final class ServiceDeathRecipient implements IBinder.DeathRecipient {
    public final DispatcherRegistry dispatcher;
    public final String serviceName;

    @Override
    public final void binderDied() {
        CoroutineUtils.log("ServiceDispatcher-->binderDied,serviceCanonicalName:" + serviceName);
        BinderBean binderBean;
        // If nothing is registered under the name, for example on a second notice for the same
        // name, nothing else happens.
        if ((binderBean = (BinderBean) dispatcher.services.remove(serviceName)) == null) {
            return;
        }
        dispatcher.serviceInfo.letIfEnable(
                ServiceWhitelist.FALSE_FLAG,
                ExtraParams.DEFAULTS,
                binderBean
        );
    }

    public ServiceDeathRecipient(DispatcherRegistry dispatcherService, String serviceName) {
        dispatcher = dispatcherService;
        this.serviceName = serviceName;
    }
}
