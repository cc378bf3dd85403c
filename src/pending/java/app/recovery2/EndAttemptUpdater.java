package app.recovery2;

import app.image.ImageContent;
import app.run2.MetricKey;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

import java.util.Map;

public final class EndAttemptUpdater implements Function1 {

    public final ImageContent.Attempt attempt;

    public final String decision;

    public final String result;

    public final String reasonCode;

    public final ImageContent imageContent;

    public final Map extraAttributes;

    @Override
    public final Object invoke(Object object) {
        // The argument must be a non-null Long timestamp. Anything else throws.
        object = (Long)object;
        long timestampMs = ((Number)object).longValue();

        // Merge order is the base fields, then endAttemptAttributes, then extraAttributes. Later
        // keys replace earlier ones, so extraAttributes has the final say.
        return MapsKt.plus(MapsKt.plus(MapsKt.mapOf(new Pair[]{
                new Pair(MetricKey.END_ATTEMPT_ID, attempt.endAttempt.endAttemptId),
                new Pair(MetricKey.ATTEMPT_NO, attempt.endAttempt.attemptNo),
                new Pair(MetricKey.DECISION, decision),
                new Pair(MetricKey.RESULT, result),
                new Pair(MetricKey.REASON_CODE, reasonCode)
        }), ImageContent.endAttemptAttributes(attempt.attemptKey, timestampMs))
                , extraAttributes);
    }

    public EndAttemptUpdater(ImageContent.Attempt attempt, String decision, String result, String reasonCode, ImageContent imageContent, Map extraAttributes) {
        this.attempt = attempt;
        this.decision = decision;
        this.result = result;
        this.reasonCode = reasonCode;
        this.imageContent = imageContent;
        this.extraAttributes = extraAttributes;
    }
}
