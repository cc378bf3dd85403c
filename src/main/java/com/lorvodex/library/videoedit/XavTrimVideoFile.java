/*
 * Trims a video file synchronously. A timeline is built from the input, an RECompiler writes the
 * range between the start and end times to the output, and the calling thread waits on a shared
 * monitor until a compile listener reports that the run has ended. Timeline, compiler and the done
 * flag are static and set under that monitor, so concurrent calls run one at a time. The method
 * returns -1 when the timeline cannot be built, the compile cannot start or the wait is
 * interrupted, and 1 otherwise.
 */
package com.lorvodex.library.videoedit;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;
import com.lorvodex.library.videoedit.callback.IXavCompileListener;

public class XavTrimVideoFile {

    private static final String TAG = "XavTrimVideoFile";

    private static REEditTimeline timeline;
    private static RECompiler compiler;
    private static final Object lock = new Object();
    private static boolean compileDone;

    private static void release(){
        timeline.destroy();
        compiler.destroy();
    }

    /**
     * Must run after timeline and compiler are assigned, because the new listener captures both in
     * its field initialisers.
     */
    private static void setTrimListerner(){
        trimListener listener = new trimListener();
        compiler.setCompileListener(listener);
    }

    public static int trimVideoFile(String inputFile, String outputFile, long startTime, long endTime)
    {
        //getTimelineFromFile
        synchronized (lock){
            timeline = REEditTimeline.createTimelineWithFile(inputFile, 0, -1);
            if(timeline == null){
                ComparisonHelper.log(TAG, "REEditTimeline.createTimelineWithFile failed！");
                return -1;
            }

            //Compile Trim TimeLine
            compiler = new RECompiler(0);

            // Reset under the monitor before compile starts, so only this run's listener can set
            // it.
            compileDone = false;
            setTrimListerner();
            if(!compiler.compile(timeline, outputFile, startTime, endTime, 0, null)){
                ComparisonHelper.log(TAG, "RECompiler compile failed！");
                release();
                return -1;
            }

            try {
                // wait releases the monitor so the listener's synchronized callbacks can run on
                // another thread; the loop checks the flag again after every wakeup.
                while (!compileDone) {
                    XavTrimVideoFile.lock.wait();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return -1;
            }
            return 1;
        }
    }

    public static class trimListener implements IXavCompileListener{

        /**
         * Captured at construction, so each listener destroys the objects of the run that created
         * it even after a later call replaces the statics.
         */
        private final REEditTimeline ownTimeline = timeline;
        private final RECompiler ownCompiler = compiler;

        private trimListener() {
        }

        private void finish() {
            ownTimeline.destroy();
            ownCompiler.destroy();
            // Only the current run's listener sets the flag and notifies. A late callback from an
            // earlier run still destroys its own objects but cannot wake a newer caller.
            if (ownCompiler == compiler) {
                compileDone = true;
                XavTrimVideoFile.lock.notify();
            }
        }

        @Override
        public void notifyCompileProgress(float progress) {

        }

        @Override
        public void notifyCompileFinished(int result, int handle, String outputFile, String backupFile) {
            synchronized (lock){
                finish();
            }
        }

        @Override
        public void notifyCompileFailed(int handle, String inputFile) {
            synchronized (lock){
                finish();
            }
        }

        @Override
        public void notifyCompileCancel(int handle, String inputFile) {
            synchronized (lock){
                finish();
            }
        }

        @Override
        public  void notifyCompileElapsedTime(float time){

        }
    }
}
