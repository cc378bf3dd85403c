// Stands in for the security SDK's start-up options (not served; plain stand-in).
package config;

public class DispatchConfig {
    public boolean watchMediaStore;
}
