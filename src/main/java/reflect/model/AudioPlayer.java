/*
 * Describes one parameter of a callable, as returned by KCallable.getParameters: its name, type,
 * kind and whether it is optional. Kind separates instance receivers, extension receivers and
 * ordinary values.
 */
package reflect.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public interface AudioPlayer extends Annotated {
    String getName();

    LabelRowKt getType();

    Kind getKind();

    boolean isOptional();

    enum Kind {
        INSTANCE,
        EXTENSION_RECEIVER,
        VALUE;

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries<Kind> getEntries() {
            return $ENTRIES;
        }
    }
}
