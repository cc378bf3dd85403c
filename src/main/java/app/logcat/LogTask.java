/*
 * Carries one log record's fields and, when run, attaches a process label and passes the record to
 * XyLog.log. The label comes from the shared XyLog.pidNames cache, keyed by the current process
 * id.
 */
package app.logcat;

import android.util.SparseArray;

import com.lorvodex.xhs.xylog.XyLog;

public final class LogTask implements Runnable {

    public final String tag;

    public final String message;

    public final int priority;

    public final String location;

    public final String detail;

    public final String extra;

    public LogTask(int priority,String tag ,String message ,String location ,String detail ,String extra){
        this.tag = tag;
        this.message = message;
        this.priority = priority;
        this.location = location;
        this.detail = detail;
        this.extra = extra;
    }

    @Override
    public final void run() {
        int pid = android.os.Process.myPid();
        SparseArray<String> pidNames = XyLog.pidNames;
        String pName = "";
        // On a cache miss the label is the pid as decimal text, e.g. pid 4321 gives "4321", and it
        // is stored so later tasks in this process reuse it.
        if (pidNames.indexOfKey(pid) >= 0) {
            pName = pidNames.get(pid);
        } else {
            pName = "" + pid;
            pidNames.put(pid, pName);
        }

        String tag =  this.tag;
        String message =  this.message;
        String processName =  pName;
        int priority =  this.priority;
        String location =  this.location;
        String detail =  this.detail;
        String extra =  this.extra;
        // The time argument is passed as 0 here.
        long time = 0;
        XyLog.log(processName, tag, message, priority, location, detail, extra, time);
    }
}
