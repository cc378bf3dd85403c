/*
 * Business types, each tied to a lowercase name used to look it up.
 */
package download;

import kotlin.text.StringsKt;

public enum BizType {
    DEFAULT("default"),
    RN("rn"),
    DSL("dsl"),
    LOTTIE("lottie"),
    MINI("mini"),
    CAPA("capa"),
    LIVE("live"),
    MESSAGE("message"),
    H5("h5")
    ;

    private final String bizName;

    BizType(String name) {
        bizName = name;
    }

    public final String getBizName() {
        return bizName;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Companion() {}

        /**
         * Matches case-insensitively in declaration order; null, empty or unknown names give
         * DEFAULT. Example: "RN" returns RN, while "web" returns DEFAULT.
         */
        public static BizType fromBizName(String bizName) {
            if (bizName != null && !bizName.isEmpty()) {
                BizType[] types = BizType.values();
                for (BizType type : types) {
                    if (StringsKt.equals(type.getBizName(), bizName, true)) {
                        return type;
                    }
                }
                return BizType.DEFAULT;
            }
            return BizType.DEFAULT;
        }
    }
}
