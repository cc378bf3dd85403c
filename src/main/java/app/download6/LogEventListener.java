package app.download6;

/** 状态事件监听 */
public abstract class LogEventListener {
    
    /**
     * Subclasses implement all five. The middle three receive the affected record.
     */
    /** The download connected. */
    public abstract void onConnected();
    
    public abstract void onAppend(LogRecord record);

    public abstract void onUpdate(LogRecord record);

    public abstract void onDrop(LogRecord record);
    
    /** The download really started. */
    public abstract void onStart();
}
