/*
 * Gathers several small helpers in one class. RunLogger calls go to AppLog under the RunExecGuard
 * tag, and the Sentry ILogger methods format their arguments and report every level as enabled.
 * RuleEvaluator averages a score window, and the Guava predicate accepts everything. Two static
 * utilities sit alongside them: a gradient check logged under the SnapshotValidator tag, and a
 * builder for a random three-dimensional array.
 */
package com.dorbevo.sigma.run.notification;

import app.zaldaren.ResponseRule;
import app.zaldaren.RuleEvaluator;
import app.zaldaren.ScoreResult;
import io.sentry.ILogger;
import io.sentry.SentryLevel;
import app.log.AppLog;
import app.dordatro.NqeScoreWindow;
import com.google.common.base.Predicate;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Random;

public final class RunExecGuard implements RunLogger, ILogger, RuleEvaluator, Predicate<Object> {
    /**
     * Only values above 0 count. edgeRatio is their share of all entries, and variance is the mean
     * of squares minus the square of the mean. For example, {10, 100} gives ratio 1, mean 55 and
     * variance 5050 minus 3025, which is 2025, so all three thresholds pass. {0, 50, 100, 0} gives
     * mean 75 but variance 625, so it fails.
     */
    public static boolean validateGradients(float[] gradients) {
        int length = gradients.length;
        boolean valid = false;
        int count = 0;
        float sum = 0.0f;
        float sumOfSquares = 0.0f;
        for (float gradient : gradients) {
            if (gradient > 0.0f) {
                count++;
                sum += gradient;
                sumOfSquares += gradient * gradient;
            }
        }
        // An empty array, or one with no positive value, takes the error branch and returns false,
        // which also avoids dividing by zero.
        if (length > 0 && count > 0) {
            float edgeRatio = (float) count / length;
            float mean = sum / count;
            float variance = sumOfSquares / count - mean * mean;
            if (edgeRatio > 0.1f && mean > 30.0f && variance > 2000.0f) {
                valid = true;
            }
            AppLog.logDebug("SnapshotValidator", "地图渲染检测：边缘比例=" + edgeRatio + ", 平均梯度=" + mean + ", 方差=" + variance + ", 有效=" + valid);
            return valid;
        }
        AppLog.logError("SnapshotValidator", "梯度数据无效");
        return false;
    }

    /**
     * Fills a depth by rows by columns array with values in [0, 1). A zero size gives empty
     * arrays, and a negative size throws NegativeArraySizeException.
     */
    public static double[][][] createRandomTensor(int depth, int rows, int columns) {
        double[][][] tensor = new double[depth][][];
        for (int i = 0; i < depth; i++) {
            double[][] matrix = new double[rows][];
            for (int j = 0; j < rows; j++) {
                double[] row = new double[columns];
                for (int k = 0; k < columns; k++) {
                    row[k] = new Random().nextDouble();
                }
                matrix[j] = row;
            }
            tensor[i] = matrix;
        }
        return tensor;
    }

    @Override // io.sentry.ILogger
    public final void log(SentryLevel level, Throwable throwable, String message, Object... args) {
        // Without a throwable, the call drops to the varargs overload. A format string whose
        // specifiers do not match args throws IllegalFormatException from String.format.
        if (throwable == null) {
            log(level, message, args);
        } else {
            String formatted = String.format(message, args);
            String description = throwable.toString();
            StringWriter writer = new StringWriter();
            throwable.printStackTrace(new PrintWriter(writer));
            // The formatted line is built but not written anywhere.
            String.format("%s: %s \n %s\n%s", level, formatted, description, writer.toString());
        }
    }

    @Override // io.sentry.ILogger
    public final void log(SentryLevel level, String message, Throwable throwable) {
        if (throwable == null) {
            log(level, message);
        } else {
            // The throwable's toString is the single format argument, so a %s in message receives
            // it.
            String formatted = String.format(message, throwable.toString());
            StringWriter writer = new StringWriter();
            throwable.printStackTrace(new PrintWriter(writer));
            // The formatted line is built but not written anywhere.
            String.format("%s: %s\n%s", level, formatted, writer.toString());
        }
    }

    @Override // io.sentry.ILogger
    public final void log(SentryLevel level, String message, Object... args) {
        // The formatted line is built but not written anywhere.
        String.format("%s: %s", level, String.format(message, args));
    }

    @Override // io.sentry.ILogger
    public final boolean isEnabled(SentryLevel level) {
        return true;
    }

    @Override // app.zaldaren.RuleEvaluator
    public final ScoreResult evaluate(ResponseRule responseRule, NqeScoreWindow nqeScoreWindow, double fallback) {
        double score;
        // Locking the window keeps size and total from the same moment. An empty window returns
        // fallback instead of dividing by zero; a total of 12.0 over 4 entries gives 3.0. The
        // second ScoreResult value is always -1.0.
        synchronized (nqeScoreWindow) {
            int count = nqeScoreWindow.getSize();
            score = count == 0 ? fallback : nqeScoreWindow.getTotalScore() / count;
        }
        return new ScoreResult(score, -1.0d);
    }

    @Override // com.dorbevo.sigma.run.notification.RunLogger
    public final void logError(String str, Throwable th) {
        AppLog.logError("RunExecGuard", str, th);
    }

    @Override // com.dorbevo.sigma.run.notification.RunLogger
    public final void logInfo(String str) {
        AppLog.logDebug("RunExecGuard", str);
    }

    @Override // com.dorbevo.sigma.run.notification.RunLogger
    public final void logWarning(String str) {
        AppLog.logWarn("RunExecGuard", str);
    }

    @Override // com.google.common.base.Predicate
    public final boolean apply(Object obj) {
        return true;
    }
}
