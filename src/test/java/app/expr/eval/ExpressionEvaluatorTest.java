/*
 * Checks ExpressionEvaluator on operator precedence, comparison, a built-in conversion function
 * and string concatenation. The scope holds the built-in functions plus the built-in constants
 * copied into a new map with count set to 3, so the shared constants map itself gains no entry.
 */
package app.expr.eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A template expression is evaluated against data. */
@RunWith(RobolectricTestRunner.class)
public class ExpressionEvaluatorTest {
    @Test
    public void evaluatesOperatorsFunctionsAndVariables() {
        Map<String, Object> values = new HashMap<>(ExpressionScopeBuilder.builtInConstants);
        values.put("count", 3L);
        ExpressionScopeBuilder builder = new ExpressionScopeBuilder(
                ExpressionScopeBuilder.builtInFunctions, values, Collections.emptyMap(), name -> null, null);
        ExpressionEvaluator evaluator = new ExpressionEvaluator(
                new ExpressionScopeImpl(builder), new Object(), Collections.emptyMap(), (tag, msg) -> kotlin.Unit.INSTANCE);

        // Multiplication binds first: 3 * 2 + 1 gives 7, whereas left-to-right order would give 3
        // * 3 = 9.
        assertEquals(7L, evaluator.parseAndEvaluate("count * 2 + 1").asLong());
        assertTrue(evaluator.parseAndEvaluate("count * 2 + 1 == 7").asBoolean());
        // Int('42') turns the string into 42, and + 1 then adds to give 43. Between two strings, +
        // concatenates instead, as the next line shows.
        assertEquals(43L, evaluator.parseAndEvaluate("Int('42') + 1").asLong());
        assertEquals("ab", evaluator.parseAndEvaluate("'a' + 'b'").asString());
    }
}
