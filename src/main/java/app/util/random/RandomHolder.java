/*
 * Single shared java.util.Random for the process, seeded once when the class loads.
 */
package app.util.random;

import java.util.Random;

public final class RandomHolder {
    public static final Random RANDOM = new Random();
}
