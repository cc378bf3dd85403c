package duplicate;

import kotlin.jvm.functions.Function1;
import selsarix.SelsaRixVo.SelsaRixInfo;

public final class DuplicateItemIdFormatter implements Function1 {

    /**
     * Shared stateless instance that turns an entry into its note id as text.
     */
    public static final DuplicateItemIdFormatter INSTANCE = new DuplicateItemIdFormatter();

    @Override
    public final Object invoke(Object it) {
        return String.valueOf(((SelsaRixInfo) it).getNoteId());
    }
}
