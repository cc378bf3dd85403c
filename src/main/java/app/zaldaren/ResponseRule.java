/*
 * Configurable rule whose constructor decodes a bitmask into name, time unit and window, can
 * schedule a recurring task, and wraps its configuration in a lazy value built from a
 * CollectorFactory.
 */
package app.zaldaren;

import android.os.SystemClock;

import com.dorbevo.sigma.run.notification.RunExecGuard;

import app.executor2.SkynetExecutors;
import app.dordatro.NqeScoreWindow;
import app.tasks3.ActionRunnable2;
import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.concurrent.TimeUnit;

public class ResponseRule extends Rule{
    @Override
    public final String getName(){
        return this.name;
    };
    public final String name;
    public final NqeScoreWindow getConfig(){
        // The first call builds the window through the CollectorFactory given this rule, and later
        // calls return the same object.
        return (NqeScoreWindow)ResponseRule.this.lazyConfig.getValue();
    }
    public final TimeUnit timeUnit;
    public final Lazy lazyConfig;
    public final int code;
    public final int window;
    public ScoreResult stats = new ScoreResult(-1.0,-1.0);
    public long lastUpdate= SystemClock.elapsedRealtime();;
    /**
     * How many scores the last evaluation of the window took in.
     */
    public int sampleCount;

    public  ResponseRule(){
        // 255 sets every bit from 1 to 128, so the name comes out empty and all options are on.
        this(null,255 );
    }
    /**
     * flag is a bitmask. 1 empties the name, 2 schedules a task, and 8 sets SECONDS. 16 sets
     * window near MAX_VALUE, 32 sets a 5 s period, and 64 with 128 selects ZaldaRenCalculator
     * over 60.
     */
    public ResponseRule( String name,int flag ){
        timeUnit = (flag&8) != 0? TimeUnit.SECONDS :null;

        long expire=0 ;
        if ((flag&32) != 0){
            expire=5L;
        }else{
            // Without bit 32 the period is 0 here, but the check below turns any non-positive
            // value into 5, so the task runs every 5 s either way.
            expire=0;
        }
        long windowDuration=0 ;
        if ((flag&64) != 0){
            windowDuration=60L;
        }else{
            windowDuration=0;
        }
        boolean decay = ((flag&128) != 0)?true:false;
        boolean doPool = (flag&2) != 0? true: false;


        window=(flag&16) != 0? Integer.MAX_VALUE-1:0;
        name = (flag&1) != 0? "": name;
        this.name=name;

        this.code=0;
        if(doPool){
        long finalExpire;
        if (expire > 0L) {
            finalExpire = expire;
        }else{
            finalExpire =5L;
        }
        Object decay2;
        // The calculator needs both bit 128 and bit 64; either bit on its own gives a
        // RunExecGuard.
        if(decay && windowDuration > 0L) {
            decay2 = new ZaldaRenCalculator(windowDuration);
        }else{
            decay2 = new RunExecGuard();

        }
        SkynetExecutors.scheduler.scheduleWithFixedDelay(new ActionRunnable2( 20,this,decay2), finalExpire,finalExpire,TimeUnit.SECONDS) ;
        }
        CollectorFactory cf = new CollectorFactory((this));
        this.lazyConfig=LazyKt.lazy(cf);
    }


}
