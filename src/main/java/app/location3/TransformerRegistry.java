/*
 * Shared static list of StringTransformer instances; this class adds none itself.
 */
package app.location3;

import java.util.ArrayList;
import java.util.List;

public final class TransformerRegistry {
    public static final List<StringTransformer> transformers = new ArrayList();
}
