package app.constants;

import app.design.tokens.DesignTokens;

public final class BufferConstants {
    public static final int BUFFER_SIZE;

    static {
        // This is always 0 and is set before DesignTokens is touched.
        BUFFER_SIZE = 0;
        // Reading the field makes sure DesignTokens is initialised with this class.
        int version = DesignTokens.version;
    }
}
