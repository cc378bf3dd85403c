/*
 * Compares dotted numeric version strings part by part, and returns null instead of throwing when
 * either input is missing or malformed.
 */
package app.elvaro;

import numeric.StringUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class VersionUtils {

    /**
     * 版本比较结果的枚举类，用于标识左版本（leftVersion）与右版本（rightVersion）的大小关系
     */
    public enum VersionComparison {
        /**
         * 左版本大于右版本
         */
        LEFT_BIGGER_RIGHT,
        /**
         * 右版本大于左版本
         */
        RIGHT_BIGGER_LEFT,
        /**
         * 左右版本相等
         */
        EQUAL
    }

    /**
     * 比较两个版本号的大小
     * <p>
     * 版本号格式要求：
     * - 必须以 "." 分隔的数字组成
     * 例如：1.0.0、2.1.3 等
     *
     * @param leftVersion 左侧版本号
     * @param rightVersion 右侧版本号
     * @return 返回版本比较结果：
     * - {@code LEFT_BIGGER_RIGHT}：左版本号大于右版本号
     * - {@code RIGHT_BIGGER_LEFT}：左版本号小于右版本号
     * - {@code EQUAL}：两个版本号相等
     * 以下情况返回 null：
     * - 任一版本号为 null
     * - 版本号格式不正确（非数字或包含非法字符）
     */
    public static VersionComparison compareVersions(String leftVersion, String rightVersion) {

        if (leftVersion == null || rightVersion == null) {
            return null;
        }

        try {
            // Any string without a dot is rejected, so a single-part version such as "2" yields
            // null even against "2.0".
            if (!leftVersion.contains(".") || !rightVersion.contains(".")) {
                return null;
            }

            Iterable<String> leftParts = StringUtils.split(leftVersion, new String[]{"."});
            // collectionSizeOrDefault uses the split result's size as the initial capacity when it
            // is a Collection, and 10 otherwise.
            List<Integer> leftVersionArray = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(leftParts, 10));
            for (String part : leftParts) {
                // Integer.parseInt throws NumberFormatException on any non-numeric part, and the
                // catch below turns that into null.
                leftVersionArray.add(Integer.parseInt(part));
            }

            Iterable<String> rightParts = StringUtils.split(rightVersion, new String[]{"."});
            List<Integer> rightVersionArray = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rightParts, 10));
            for (String part : rightParts) {
                rightVersionArray.add(Integer.parseInt(part));
            }

            int minLength = Math.min(leftVersionArray.size(), rightVersionArray.size());

            // The first differing part decides. For example, "1.2" vs "1.10" parses to [1,2] and
            // [1,10], and since 2 < 10 the result is RIGHT_BIGGER_LEFT, unlike a plain string
            // comparison.
            for (int i = 0; i < minLength; i++) {
                if (leftVersionArray.get(i) < rightVersionArray.get(i)) {
                    return VersionComparison.RIGHT_BIGGER_LEFT;
                } else if (leftVersionArray.get(i) > rightVersionArray.get(i)) {
                    return VersionComparison.LEFT_BIGGER_RIGHT;
                }
            }

            // When the shared prefix is equal, the longer version counts as bigger, so "1.0" vs
            // "1.0.0" gives RIGHT_BIGGER_LEFT rather than EQUAL.
            if (leftVersionArray.size() > rightVersionArray.size()) {
                return VersionComparison.LEFT_BIGGER_RIGHT;
            } else if (leftVersionArray.size() < rightVersionArray.size()) {
                return VersionComparison.RIGHT_BIGGER_LEFT;
            } else {
                return VersionComparison.EQUAL;
            }

        } catch (Exception ignored) {
            // Parse failures and any other exception from splitting end here as null, the same
            // result as null input.
            return null;
        }
    }
}
