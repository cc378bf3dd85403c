/*
 * Estimates calories burned while moving. It converts a speed in m/s to km/h and finds a MET value
 * in a speed table by binary search and linear interpolation. It then picks a body weight from the
 * user profile or a gender default, and multiplies MET by kilograms by hours.
 */
package calorie;


import app.log.AppLog;
import android.util.Pair;
import com.ixrara.slytherin.data.account.UserInfo;

import java.util.Arrays;
import java.util.List;

public final class CalorieCalculator {
    // speed in km/h paired with its MET value, sorted by speed
    public static final List<Pair<Double, Double>> metTable = Arrays.asList(new Pair[]{new Pair(Double.valueOf(0.0d), Double.valueOf(1.0d)), new Pair(Double.valueOf(3.2d), Double.valueOf(2.8d)), new Pair(Double.valueOf(5.6d), Double.valueOf(4.3d)), new Pair(Double.valueOf(6.4d), Double.valueOf(6.5d)), new Pair(Double.valueOf(8.0d), Double.valueOf(8.5d)), new Pair(Double.valueOf(9.0d), Double.valueOf(9.0d)), new Pair(Double.valueOf(10.8d), Double.valueOf(10.5d)), new Pair(Double.valueOf(11.3d), Double.valueOf(11.0d)), new Pair(Double.valueOf(12.1d), Double.valueOf(11.8d)), new Pair(Double.valueOf(12.9d), Double.valueOf(12.0d)), new Pair(Double.valueOf(13.8d), Double.valueOf(12.5d)), new Pair(Double.valueOf(14.5d), Double.valueOf(13.0d)), new Pair(Double.valueOf(15.3d), Double.valueOf(13.8d)), new Pair(Double.valueOf(16.1d), Double.valueOf(14.8d)), new Pair(Double.valueOf(17.7d), Double.valueOf(16.8d)), new Pair(Double.valueOf(19.3d), Double.valueOf(18.5d)), new Pair(Double.valueOf(20.9d), Double.valueOf(19.8d)), new Pair(Double.valueOf(22.5d), Double.valueOf(23.0d))});

    /**
     * Returns 0 when paused or when the duration is not positive; otherwise returns kilocalories
     * by the MET formula. Example: 2 m/s for 1,800,000 ms at 70 kg gives MET 7.5, so the result is
     * 7.5 × 70 × 0.5 = 262.5.
     */
    public static final double calculateCalories(double speed, long durationMs, boolean paused, UserInfo userInfo) {
        if (paused || durationMs <= 0) {
            AppLog.logError("CalorieCalculator", new StringBuilder("【运动消耗】处于暂停状态或时间为0，返回 calories = 0, 当前速度 = ").append(speed).append("m/s 花费时间 = ").append(durationMs).append("毫秒").toString());
            return 0.0d;
        }
        double speedKmh = 3.6d * speed;
        double met;
        // A zero or negative speed uses the resting MET of 1.0.
        if (speedKmh <= 0.0d) {
            met = 1.0d;
        } else if (!(speedKmh > 22.5d)) {
            // Searching only up to size minus 2 keeps low + 1 a valid index for the upper
            // neighbour.
            int high = metTable.size() - 2;
            int low = 0;
            // binary search for the last entry whose speed does not exceed speedKmh
            while (true) {
                if (low >= high) {
                    break;
                }
                // Rounding mid upward makes low = mid always move low forward, so the loop ends.
                // For 7.2 km/h it probes indices 8, 4, 2 and 3, then stops at 3 (6.4).
                int mid = (((high - low) + 1) / 2) + low;
                if (metTable.get(mid).first.doubleValue() <= speedKmh) {
                    low = mid;
                } else {
                    high = mid - 1;
                }
            }
            Pair<Double, Double> lower = metTable.get(low);
            double lowerSpeed = lower.first.doubleValue();
            double lowerMet = lower.second.doubleValue();
            Pair<Double, Double> upper = metTable.get(low + 1);
            double upperSpeed = upper.first.doubleValue();
            double upperMet = upper.second.doubleValue();
            // When the speed rounded to one decimal equals the lower entry, that entry's MET is
            // used unchanged: 6.43 km/h gives 6.5 instead of about 6.54.
            double rint = Math.rint(speedKmh * 10.0d) / 10.0d;
            // linear interpolation between the neighbouring table entries
            met = rint == lowerSpeed ? lowerMet : ((upperMet - lowerMet) * ((speedKmh - lowerSpeed) / (upperSpeed - lowerSpeed))) + lowerMet;
        } else {
            // Above 22.5 km/h the MET is capped at 23.0, the same value interpolation yields at
            // exactly 22.5.
            met = 23.0d;
        }
        Integer weight = userInfo != null ? userInfo.getWeight() : null;
        int weightKg;
        if (weight != null && weight.intValue() > 0) {
            weightKg = weight.intValue();
        } else {
            Integer gender = userInfo != null ? userInfo.getGender() : null;
            // A missing or non-positive weight falls back to 70 kg for male, 55 kg for female and
            // 65 kg otherwise, including when the profile is null.
            weightKg = gender != null && gender.intValue() == UserInfo.Gender.MALE.getValue() ? 70 : gender != null && gender.intValue() == UserInfo.Gender.FEMALE.getValue() ? 55 : 65;
        }
        double hours = durationMs / 3600000.0d;
        return met * weightKg * hours;
    }
}
