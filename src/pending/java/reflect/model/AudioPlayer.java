package reflect.model;

import impl.CalendarDates;
import enums.EnumEntries;
import enums.EnumEntriesList;

public interface AudioPlayer extends Annotated {
    String getName();

    CalendarDates getType();

    Kind getKind();

    boolean isOptional();

    enum Kind {
        INSTANCE,
        EXTENSION_RECEIVER,
        VALUE;

        private static final EnumEntries $ENTRIES = new EnumEntriesList<>(values());

        public static EnumEntries<Kind> getEntries() {
            return $ENTRIES;
        }
    }
}
