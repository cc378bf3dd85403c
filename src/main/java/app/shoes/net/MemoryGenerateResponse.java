/*
 * Gson response model with a single flag read from the JSON key "needGenerator". Gson runs the
 * no-argument constructor and then sets the final field reflectively, so false remains when the
 * key is missing. equals, hashCode and toString depend on that flag alone.
 */
package app.shoes.net;

import com.google.gson.annotations.SerializedName;

public final class MemoryGenerateResponse {
    @SerializedName("needGenerator")
    private final boolean needGenerator;

    public MemoryGenerateResponse() {
        this.needGenerator = false;
    }

    public final boolean getNeedGenerator() {
        return this.needGenerator;
    }

    public final String toString() {
        return "MemoryGenerateResponse(needGenerator=" + this.needGenerator + ')';
    }

    public final int hashCode() {
        return Boolean.hashCode(this.needGenerator);
    }

    public final boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof MemoryGenerateResponse))
            return false;
        final MemoryGenerateResponse memoryGenerateResponse = (MemoryGenerateResponse)other;
        return this.needGenerator == memoryGenerateResponse.needGenerator;
    }
}
