/*
 * Binder stub for a device-benchmark interface that dispatches transaction codes in onTransact.
 * Code 1 runs a timed CPU convolution on the calling binder thread and replies with the summed
 * milliseconds. Codes 2 and 3 start and stop a GPU benchmark held on the concrete BenchmarkBinder
 * subclass, posting start and stop tasks to its handler, and code 6 reports that benchmark's
 * result. Codes 1 to 7 first check the interface token, and their replies begin with
 * writeNoException.
 */
package cyvofen;

import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.log.AppLog;
import app.log.LogBusiness;

import com.dorbevo.sigma.run.notification.RunExecGuard;
// Left: the device-kit benchmark service (DeviceBenchmarkService, GpuBenchmark and its tasks, ZeusBenchmarkPresenter) is held nowhere; nothing uses this binder.
import com.lorvodex.devicekit.benchmark.DeviceBenchmarkService;
import com.lorvodex.devicekit.benchmark.GpuBenchmark;
import com.lorvodex.devicekit.benchmark.GpuBenchmarkStartTask;
import com.lorvodex.devicekit.benchmark.GpuBenchmarkStopTask;
import com.lorvodex.devicekit.benchmark.ZeusBenchmarkPresenter;

public abstract class DeviceBenchmarkStub extends Binder implements IInterface {
    public DeviceBenchmarkStub() {
        // Registers this binder as the local implementation for the descriptor, so same-process
        // queryLocalInterface calls get it back directly.
        this.attachInterface(this, "com.lorvodex.devicekit.IDeviceBenchmark");
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
        case 1: // CPU benchmark
            // Throws SecurityException if the caller's interface token differs from the
            // descriptor.
            data.enforceInterface("com.lorvodex.devicekit.IDeviceBenchmark");
            long t = 0;
            double[][][] mat0 = null;
            double[][][] mat1 = null;
            int i, j, k, u, v;
            // 51 runs are timed and summed; both inputs are created on the first run and reused,
            // while the output is reallocated each run so its sums start at zero.
            for (int run = 0; run < 51; run++) {
                // 生成数据和结果输出存储空间
                if (mat0 == null) {
                    mat0 = RunExecGuard.createRandomTensor(32, 128, 128);
                }
                if (mat1 == null) {
                    mat1 = RunExecGuard.createRandomTensor(3, 3, 3);
                }
                // A valid 3x3x3 convolution shrinks each axis by 2 (32 to 30, 128 to 126), which
                // keeps i+u, j+v and k+w inside mat0.
                double[][][] mat2 = new double[30][126][126];

                long s = System.nanoTime();
                for (i = 0; i < 30; i++) {
                    for (j = 0; j < 126; j++) {
                        for (k = 0; k < 126; k++) {
                            // Compute mat2[i,j,k]
                            for (u = 0; u < mat1.length; u++) {
                                for (v = 0; v < mat1[0].length; v++) {
                                    for (int w = 0; w < mat1[0][0].length; w++) {
                                        // Each output cell accumulates 27 products of the kernel
                                        // with the matching 3x3x3 window of mat0.
                                        mat2[i][j][k] +=
                                                mat1[u][v][w] * mat0[i + u][j + v][k + w];
                                    }
                                }
                            }
                        }
                    }
                }
                // Each run is truncated to whole milliseconds before summing, so a 12.9 ms run
                // adds 12.
                t += (System.nanoTime() - s) / 1000000;
            }
            String cpuTime = "cpu bench time is :" + t;
            AppLog.logDebug(LogBusiness.CAPA_LOG, TAG, cpuTime);
            reply.writeNoException();
            // The long total is sent as a float, so the caller must read it with readFloat.
            reply.writeFloat(t);
            return true;
        case 2: { // start GPU benchmark
            data.enforceInterface("com.lorvodex.devicekit.IDeviceBenchmark");

            // The cast requires the runtime object to be DeviceBenchmarkService.BenchmarkBinder;
            // any other subclass fails with ClassCastException.
            DeviceBenchmarkService.BenchmarkBinder binder = (DeviceBenchmarkService.BenchmarkBinder) this;
            int started = 0;
            // Locking the binder makes check-and-create atomic among start calls; the reply is 1
            // when this call started the benchmark and 0 when one already existed.
            synchronized (binder) {
                if (binder.gpuBenchmark == null) {
                    GpuBenchmark benchmark = new GpuBenchmark();
                    binder.gpuBenchmark = benchmark;
                    benchmark.handler.post(new GpuBenchmarkStartTask(benchmark));
                    AppLog.logInfo("DeviceBenchmarkService", "start gpu bench success");
                    started = 1;
                }
            }
            reply.writeNoException();
            reply.writeInt(started);
            return true;
        }
        case 3: { // stop GPU benchmark
            data.enforceInterface("com.lorvodex.devicekit.IDeviceBenchmark");

            DeviceBenchmarkService.BenchmarkBinder binder = (DeviceBenchmarkService.BenchmarkBinder) this;
            GpuBenchmark benchmark = binder.gpuBenchmark;
            if (benchmark != null) {
                Handler handler = benchmark.handler;
                // Pending callbacks are dropped and running is cleared before the stop task is
                // posted, so the stop task is the only work left queued on the handler.
                handler.removeCallbacksAndMessages(null);
                benchmark.running = false;
                handler.post(new GpuBenchmarkStopTask(benchmark));
                // Clearing the field lets a later code 2 create a fresh benchmark; the reply is 1
                // whether or not one was running.
                binder.gpuBenchmark = null;
            }
            reply.writeNoException();
            reply.writeInt(1);
            return true;
        }
        // Codes 4 and 5 always reply 0, and code 7 always replies with a null string.
        case 4:
            data.enforceInterface("com.lorvodex.devicekit.IDeviceBenchmark");
            reply.writeNoException();
            reply.writeInt(0);
            return true;
        case 5:
            data.enforceInterface("com.lorvodex.devicekit.IDeviceBenchmark");
            reply.writeNoException();
            reply.writeInt(0);
            return true;
        case 6: { // GPU benchmark result as JSON
            data.enforceInterface("com.lorvodex.devicekit.IDeviceBenchmark");

            String result = null;
            GpuBenchmark benchmark = ((DeviceBenchmarkService.BenchmarkBinder) this).gpuBenchmark;
            if (benchmark != null) {
                ZeusBenchmarkPresenter.ProfilerData profilerData = benchmark.profilerData;
                // The reply is null when no benchmark exists, the profiler JSON once data exists,
                // "setupFailed" if setup failed, and otherwise an empty string.
                result = profilerData != null
                        ? profilerData.toJsonString()
                        : benchmark.setupFailed ? "setupFailed" : "";
            }
            reply.writeNoException();
            reply.writeString(result);
            return true;
        }
        case 7:
            data.enforceInterface("com.lorvodex.devicekit.IDeviceBenchmark");
            reply.writeNoException();
            reply.writeString(null);
            return true;
        // The descriptor query is answered directly with no token check.
        case IBinder.INTERFACE_TRANSACTION:
            reply.writeString("com.lorvodex.devicekit.IDeviceBenchmark");
            return true;
        default:
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

    private static final String TAG = "DeviceKit-CpuBench";

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
