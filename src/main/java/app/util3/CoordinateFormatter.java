/*
 * Formats a decimal angle as whole degrees, minutes and seconds followed by a hemisphere letter,
 * reusing one static StringBuilder that each call clears.
 */
package app.util3;

public abstract class CoordinateFormatter {

    private static StringBuilder builder = new StringBuilder(20);


    public static String formatDegreesMinutesSeconds(double decimalDeg, boolean isLatVal) {
        boolean sign = (decimalDeg < 0) ? true : false;
        decimalDeg = Math.abs(decimalDeg); // no -ve
        long d = (int) decimalDeg;
        // Example: -33.5 with isLatVal true gives d 33, remainder 30.0, m 30, then remainder 0 and
        // s 0, producing "33° 30′ 0″ S".
        double remainder = ((decimalDeg * 60) - (d * 60));
        long m = (int) (remainder);
        remainder = ((remainder * 60) - (m * 60));
        long s = (int) Math.round(remainder * 1000 / 1000);
        builder.setLength(0);
        builder.append(d)
                .append("\u00b0 ")
                .append(m)
                .append("\u2032 ")
                .append(s)
                .append("\u2033 ");
        if (isLatVal)
            builder.append(sign ? "S" : "N");
        else
            builder.append(sign ? "W" : "E");
        return builder.toString();
    }

}
