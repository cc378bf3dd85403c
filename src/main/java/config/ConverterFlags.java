package config;

/**
 * How a response body is converted, read from the service method's annotations
 * (GsonConverterFactory.parseAnnotations).
 */
public final class ConverterFlags {
    /** Take the payload from the "data" (or "array") member of the reply envelope. */
    public boolean unwrapEnvelope = true;
    /** When "data" is null, do not fall back to converting the whole object. */
    public boolean fallbackDisabled;
    /** Keep the type token and resolve the adapter at conversion time. */
    public boolean cached;
    /** Convert through the type-token converter. */
    public boolean traced;
    /** The response is observed by the holder's observer. */
    public boolean observed;
}
