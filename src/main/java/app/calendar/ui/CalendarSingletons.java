/*
 * Holds two shared composable lambdas, each a Function6 singleton that unpacks a modifier, a
 * shape, two booleans, a composer and change flags, then renders one strip pill. Both follow the
 * same steps. They first fill in a change state for each argument the caller left uncertain. They
 * skip the body when nothing changed and the composer allows skipping. Otherwise they call the
 * pill between optional trace markers.
 */
package app.calendar.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.jvm.functions.Function6;

import kotlin.Unit;

public final class CalendarSingletons {
    /**
     * The int is the lambda's group key, and the trace event below reuses it; false marks the
     * instance as not tracked.
     */
    public static final ComposableLambda trainingCalendarLambda1 = ComposableLambdaKt.composableLambdaInstance(
        106667751,
        false,
        CalendarLambda1.INSTANCE
    );

    /**
     * Wired the same way as the first lambda, but its body renders the holiday pill instead of the
     * sick pill.
     */
    public static final ComposableLambda trainingCalendarLambda2 = ComposableLambdaKt.composableLambdaInstance(
        1980968734,
        false,
        CalendarLambda2.INSTANCE
    );

    /**
     * Has no state, so one shared INSTANCE serves every composition.
     */
    public static final class CalendarLambda1 implements Function6 {
        public static final CalendarLambda1 INSTANCE = new CalendarLambda1();

        @Override
        public final Object invoke(Object modifierArg, Object shapeArg, Object firstFlagArg, Object secondFlagArg, Object composerArg, Object changedArg) {
            Modifier modifier = (Modifier)modifierArg;
            Shape shape = (Shape)shapeArg;
            boolean firstFlag = ((Boolean)firstFlagArg).booleanValue();
            boolean secondFlag = ((Boolean)secondFlagArg).booleanValue();
            Composer composer = (Composer)composerArg;
            int flags = ((Number)changedArg).intValue();
            // Resolve change bits for parameters the caller left uncertain
            int dirty = flags;
            // Each argument owns a 3-bit slot above bit 0: modifier uses mask 6, shape 48,
            // firstFlag 384 and secondFlag 3072. Inside a slot, the lower value marks the argument
            // as unchanged and the doubled value marks it as changed, so modifier gets 2 or 4 and
            // shape gets 16 or 32.
            if ((flags & 6) == 0) {
                dirty = flags | (composer.changed(modifier) ? 4 : 2);
            }

            flags = dirty;
            if ((dirty & 48) == 0) {
                flags = dirty | (composer.changed(shape) ? 32 : 16);
            }

            dirty = flags;
            if ((flags & 384) == 0) {
                dirty = flags | (composer.changed(firstFlag) ? 256 : 128);
            }

            flags = dirty;
            if ((dirty & 3072) == 0) {
                flags = dirty | (composer.changed(secondFlag) ? 2048 : 1024);
            }

            // Skipping needs bit 0 clear and bits 1, 4, 7, 10 and 13 set. If all four arguments
            // are unchanged, the steps above add 2+16+128+1024 = 1170. Bit 13 (8192) is never set
            // here, so it must arrive in changedArg for the total to reach 9362.
            if ((flags & 9363) != 9362 || !composer.getSkipping()) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(
                        106667751,
                        flags,
                        -1,
                        "com.dorbevo.sigma.compose.trainingplan.component.ComposableSingletons$TrainingMonthCalendarKt.lambda-1.<anonymous> (TrainingMonthCalendar.kt:200)"
                    );
                }

                // The four masks pass bits 1 through 12 unchanged and drop bits 0 and 13; the
                // trailing 0 tells the pill that no argument takes its default.
                TrainingMonthCalendarKtKt.MonthSickStripPill(modifier, shape, firstFlag, secondFlag, composer, flags & 14 | flags & 112 | flags & 896 | flags & 7168, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            } else {
                // Reached only when every argument is unchanged and the composer is skipping, so
                // the earlier output is kept.
                composer.skipToGroupEnd();
            }

            return Unit.INSTANCE;
        }
    }

    public static final class CalendarLambda2 implements Function6 {
        public static final CalendarLambda2 INSTANCE = new CalendarLambda2();

        @Override
        public final Object invoke(Object modifierArg, Object shapeArg, Object firstFlagArg, Object secondFlagArg, Object composerArg, Object changedArg) {
            Modifier modifier = (Modifier)modifierArg;
            Shape shape = (Shape)shapeArg;
            boolean firstFlag = ((Boolean)firstFlagArg).booleanValue();
            boolean secondFlag = ((Boolean)secondFlagArg).booleanValue();
            Composer composer = (Composer)composerArg;
            int flags = ((Number)changedArg).intValue();
            // Resolve change bits for parameters the caller left uncertain
            int dirty = flags;
            if ((flags & 6) == 0) {
                dirty = flags | (composer.changed(modifier) ? 4 : 2);
            }

            flags = dirty;
            if ((dirty & 48) == 0) {
                flags = dirty | (composer.changed(shape) ? 32 : 16);
            }

            dirty = flags;
            if ((flags & 384) == 0) {
                dirty = flags | (composer.changed(firstFlag) ? 256 : 128);
            }

            flags = dirty;
            if ((dirty & 3072) == 0) {
                flags = dirty | (composer.changed(secondFlag) ? 2048 : 1024);
            }

            // Uses the same skip rule as the first lambda: 9362 means no forced bit and the
            // unchanged marker in every slot.
            if ((flags & 9363) != 9362 || !composer.getSkipping()) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(
                        1980968734,
                        flags,
                        -1,
                        "com.dorbevo.sigma.compose.trainingplan.component.ComposableSingletons$TrainingMonthCalendarKt.lambda-2.<anonymous> (TrainingMonthCalendar.kt:211)"
                    );
                }

                TrainingMonthCalendarKtKt.MonthHolidayStripPill(modifier, shape, firstFlag, secondFlag, composer, flags & 14 | flags & 112 | flags & 896 | flags & 7168, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            } else {
                composer.skipToGroupEnd();
            }

            return Unit.INSTANCE;
        }
    }
}
