// Stands in for the log SDK's delegate (not served): the object start-up installs as XyLog.delegate;
// no caller asks anything of it.
package logdelegate

class XyLogDelegate
