// Stand-in for the Facebook SDK's app event utility: the number in a price string.
package com.facebook.appevents.p;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class b_2 {
    private static final Pattern NUMBER = Pattern.compile("-?[0-9]+([.,][0-9]+)*");

    private b_2() {}

    /** The first number in value, read in the device's locale ("$1,299.50" gives 1299.5); 0 if none. */
    public static double a(String value) {
        if (value == null) {
            return 0;
        }
        Matcher matcher = NUMBER.matcher(value);
        if (!matcher.find()) {
            return 0;
        }
        try {
            return NumberFormat.getNumberInstance(Locale.getDefault()).parse(matcher.group()).doubleValue();
        } catch (ParseException e) {
            return 0;
        }
    }
}
