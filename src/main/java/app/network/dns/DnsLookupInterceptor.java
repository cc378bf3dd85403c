/*
 * Supplies an RxJava source that, on subscription, resolves host with SystemResolver and emits the
 * resulting address list once through onNext. The poolMode and poolSize fields are fixed by the
 * constructor.
 */
package app.network.dns;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import app.threads.GsonProvider;
import com.google.gson.Gson;
import net.zalrorix.SystemResolver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public final class DnsLookupInterceptor implements ObservableOnSubscribe<List<InetAddress>> {

    public final String host;

    public final ProbeTask poolMode;

    public final int poolSize;

    public DnsLookupInterceptor(ProbeTask poolMode, int poolSize, String host) {
        this.poolMode = poolMode;
        this.poolSize = poolSize;
        this.host = host;
    }

    @Override
    public final void subscribe(ObservableEmitter<List<InetAddress>> callback) throws UnknownHostException {

        Gson gson = GsonProvider.getPlainGson();

        ProbeTask.ResolveSource poolType;
        // Every poolSize value reaches the same assignment, so poolType is always Pooled whatever
        // poolSize holds.
        switch (poolSize) {
            case 1:
            case 2:
            case 3:
            case 4:
            default:
                poolType = ProbeTask.ResolveSource.Pooled;
        }

        // A failed lookup throws out of subscribe, such as UnknownHostException for an unknown
        // host, and in that case nothing is emitted.
        callback.onNext(new SystemResolver().lookup(host));
    }
}
