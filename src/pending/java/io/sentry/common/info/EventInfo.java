package io.sentry.common.info;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Left: the crash report's part records (ThreadInfo, ActivityLifecycle, ImageInfo, FDInfo, MemoryInfo, StorageInfo, ThreadSimpleInfo, FDLeak) are held nowhere; nothing uses this record.
@Keep
public class EventInfo {
    public String eventId;           //事件id
    public String eventType;         //事件类型 JAVA/NATIVE/ANR
    public String customEventSampleKey; //自定义事件名称
    public String appId;            //应用id
    public String sdkVersion;        //sdk版本
    public String appVersionName;   //应用version name
    public String appBuildId;          //应用内部版本号
    public int appVersionCode;      //应用version code
    public int appUpdateVersionCode;      // min app version code
    public String deviceId;     //设备唯一id
    public String channel;           //打包渠道
    public String userId;            //用户id
    public String userName;          //用户昵称
    public String sessionId;         //会话id
    public Map<String, Object> customInfo;        //用户自定义参数
    public List<ActivityLifecycle> activityLifecycle; //页面访问历史
    public String hostAbi;          //CPU架构
    public String processDetails;    //Java堆内存信息
    public String processDalvikDetails;    //Dalvik堆内存信息
    public boolean isRooted;          //是否root设备
    public String longMsgNano;
    public String longMsgStack;
    public String anrTrace;       //ANR 信息
    public String anrType;
    public List<ThreadInfo> otherThreads;      //其他线程信息
    public String procMaps;      //进程内存映射信息 Maps
    public String processStatus;     //进程状态信息 Status
    public String processLimits;    //进程限制信息 Limits
    public String processSummary;    //进程拓展信息 proc/pid/numa_smaps
    public List<ImageInfo> imageInfo; //so库列表
    public List<String> logcatMain;            //Android日志 Main
    public List<String> logcatSystem;          //Android日志 System
    public List<String> logcatEvent;  //Android日志 Event
    public long crashTime;             //崩溃时间
    public ErrorInfo errorInfo;         //native 崩溃信息
    public FDInfo fdInfo;                                      //FDInfo
    public String networkType;                          //网络类型
    public MemoryInfo memoryInfo;                     //内存信息
    public StorageInfo storageInfo;
    public int deviceLevel;                             //设备等级

    //anr专有信息
    public Map<String, String> tags;
    /**
     * Boxed Boolean, so null stays distinct from false.
     */
    public Boolean inForeground;                          //是否在前台
    public Boolean isOnline;                              //是否当前在线上报
    public long startTime;
    public boolean isServiceAnr = false;
    public long messageDelay;
    public String firstServiceMessage;
    public String dispatchMsgs;
    public String pendingMessage;
    public String queueMessages;
    public long firstServiceMessageWhen;
    public String threadCpuUsage;
    public ThreadSimpleInfo threadSimpleInfo;
    public String launchId;
    public String launchInfo;
    public boolean isBgColdStart = false;
    public boolean enterFirstActivity = false;
    public boolean useNewAnr;

    //JAVA_CUSTOM专有信息
    public Map<String, String> slowMethodInfo;

    public String dsn;

    //native memory exception
    public Map<String, Object> memoryExceptionInfo;

    //native fd leak
    public List<FDLeak> fdLeakList; //多次采样中超过阈值的fd

    public String rnResourcesInfo; // rn js资源info

    public List<ErrorInfo> outerErrorInfoList;

    public boolean recordNew;

    /**
     * Creates the tag map on first use. A failing put is printed and swallowed, so adding a tag
     * never throws to the caller.
     */
    public void addTag(String key, String value) {
        if (this.tags == null) {
            this.tags = new HashMap<>();
        }
        try {
            this.tags.put(key, value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The map is created even when extraTags is null or empty, so tags is non-null after any call.
     * Keys already present are overwritten by the new values.
     */
    public void addTags(Map<String, String> extraTags) {
        if (this.tags == null) {
            this.tags = new HashMap<>();
        }
        if (null == extraTags || extraTags.size() <= 0) {
            return;
        }
        try {
            this.tags.putAll(extraTags);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean createTombstone;

}
