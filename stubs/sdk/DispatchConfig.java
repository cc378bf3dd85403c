// Stands in for the security SDK's start-up options (not served; plain stand-in).
// BackgroundDispatcher (com.lorvodex.tiny.internal) reads the same class.
package sdk;

public class DispatchConfig {
    public boolean watchMediaStore;
    // The options BackgroundDispatcher.configure hands to the SDK as they are.
    public Object target;
    public String label;
    public int mode;
    public Object options;
    public Object extras;
    public Object scope;
    public int limit;
    public Object listener;
}
