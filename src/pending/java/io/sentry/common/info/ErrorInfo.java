package io.sentry.common.info;

import androidx.annotation.Keep;

import java.util.List;

// Left: its base record ThreadInfo is held nowhere (see EventInfo).
@Keep
public class ErrorInfo extends ThreadInfo {
    public String errorMessage;         //错误信息标题，一般为信号(Signal 6 (SIGABRT))
    public String longErrorMessage;     //错误信息内容，一般为发生处理(#00 pc 000af1bc  /apex/...so)
    public String errorType;      //错误原因信息，例如Abort signal (sa_sigaction) 或者 Fatal signal 11 (SIGSEGV)...
    public String errorMode;
    public String regs;     //寄存器信息
    public String javaTraces;  //Java栈
    public List<String> stack;
}
