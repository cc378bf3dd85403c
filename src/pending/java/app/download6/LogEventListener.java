package app.download6;

/** 状态事件监听 */
public abstract class LogEventListener {
    
    /**
     * Subclasses implement all five. The middle three receive the affected record.
     */
    public abstract void onStart();
    
    public abstract void onAppend(LogRecord record);

    public abstract void onUpdate(LogRecord record);

    public abstract void onDrop(LogRecord record);
    
    public abstract void onStop();
}
