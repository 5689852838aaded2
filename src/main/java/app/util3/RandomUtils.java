/*
 * Returns random integers from one shared Random over an inclusive range, accepting the bounds in
 * either order.
 */
package app.util3;

import java.util.Random;

public abstract class RandomUtils {

    private static Random random = new Random();

    public static int randomInt(int minimum, int maximum) {
        if (maximum < minimum) {
            // swap without a temporary
            int xor = minimum ^ maximum;
            maximum = xor ^ maximum;
            minimum = xor ^ maximum;
        } else if (maximum == minimum) {
            return maximum;
        }
        if (maximum == 0 && minimum == 0) {
            return 0;
        }
        // Both bounds are included: 2 and 5 give nextInt(4) + 2, that is 2 through 5.
        return random.nextInt(maximum - minimum + 1) + minimum;
    }

}
