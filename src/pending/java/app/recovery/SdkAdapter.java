/*
 * One object that implements several callback interfaces at once; accept, callRemoteInterface and
 * invoke each pass their argument on to another method.
 */
package app.recovery;

import android.os.IBinder;
import android.os.RemoteException;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;

import app.event.EventSource;

import com.dorbevo.sigma.run.fragment.EquipmentFragment;
import com.reyun.plugin.oaid.OAIDException;
import com.reyun.plugin.oaid.impl.OAIDService;
import com.reyun.plugin.oaid.impl.QikuImpl;

import io.sentry.a2_2;
import io.sentry.v3_2;

import kotlin.reflect.KProperty;

import java.util.Set;

// 同时实现多个回调接口的适配器，各回调为空实现或直接转发。
public final class SdkAdapter implements Signer, DoubleFunction, EventSource.Callback, com.airbnb.epoxy.p.b_2,
        OAIDService.RemoteCaller, a2_2.b_2, io.sentry.util.c_2.a_2 {

	@Override
	public String sign(String payload) {
		Set<String> path = ProgressTracker.Companion.getExitReasons();
		return "";
	}

	@Override
	public void a(v3_2 path) {
	}

	@Override
	public void c() {
		KProperty<Object>[] path = EquipmentFragment.delegatedProperties;
	}

	/**
	 * v must be an io.sentry.hints.n, or the cast throws ClassCastException; otherwise c(false) is
	 * called on it.
	 */
	@Override
	public void accept(Object v) {
		((io.sentry.hints.n) v).c(false);
	}

	/**
	 * Returns QikuImpl.a's result for the binder, and lets its RemoteException or OAIDException
	 * propagate to the caller.
	 */
	@Override
	public String callRemoteInterface(IBinder iBinder) throws RemoteException, OAIDException {
		return QikuImpl.a(iBinder);
	}

	/**
	 * Passes v to Rgb.f and returns the result unchanged.
	 */
	@Override
	public double invoke(double v) {
		return Rgb.f(v);
	}

}
