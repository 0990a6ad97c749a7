/*
 * Builds a hash-based signature from the app's own package data, its first-install time and a
 * caller value, and builds a one-entry map from caller parameters and device readings.
 * h.a(Context, long) assembles text from package-name variants, a reflected installed-app lookup
 * and the formatted install date, passes it through d.b and d.a, overwrites two characters with
 * hex digits made from four-character flag strings, and hands the result to a(String, Long) for
 * the digit-sum step. Most string constants come from the char tables read by the two a(int, char,
 * int) methods. The static counters c, d_3, e and f are advanced on most calls, and their parity
 * picks between alternative branches, so those branches depend on earlier calls. Lookup failures
 * are reported through com.appsflyer.n.a_2.g or com.appsflyer.d.c and replaced by fallback values.
 */
package com.appsflyer.n;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class h {
    /**
     * Rolling counters kept below 128 by the step % 128 updates in most methods. Each update reads
     * one counter and writes the other, and the parity of the step decides which branch runs in
     * a(String), a(String, Long), a(Context) and a(Context, String).
     */
    private static int c;
    private static int d_3 = 1;
    // Encoded string table read by a(int, char, int).
    private static char[] a = {};
    /**
     * Multiplier in the decoding formula. Character i of an entry is XORed with i * b and with the
     * key, and only the low 16 bits survive the cast to char, so equal table values decode
     * differently at different positions.
     */
    private static long b = 4593565834691056838L;

    // Hashes package data, install time and the given value, then marks the hash with environment flags.
    public static String a(Context context, long value) {
        // result receives the hashed text, flags collects four one-character bits for hash
        // position 17, classFlags four more for position 27, and parts holds the package-derived
        // text.
        StringBuilder result = new StringBuilder();
        StringBuilder flags = new StringBuilder();
        StringBuilder classFlags = new StringBuilder();
        // The first flag is set by whether the class named at table offset 0 loads. Entry 34 marks
        // a loadable class or a found value, and entry 35 marks an absent or null one; every flag
        // below follows this pattern.
        flags.append((b(a(0, '\0', 34).intern()) ? a(34, '\u5209', 1) : a(35, '\0', 1)).intern());
        StringBuilder parts = new StringBuilder();
        String packageName = context.getPackageName();
        String reversed = a(packageName);
        // The second flag is appended unconditionally, so it is the same on every call.
        flags.append(a(34, '\u5209', 1).intern());
        parts.append(reversed);
        // The test against 19 makes this branch run when a(Context) returned null, appending the
        // absent marker. Both branches append the plain package name to parts.
        if ((a(context) == null ? 25 : 19) != 19) {
            int step = d_3 + 25;
            c = step % 128;
            int parity = step % 2;
            flags.append(a(35, '\0', 1).intern());
            parts.append(packageName);
        } else {
            flags.append(a(34, '\u5209', 1).intern());
            parts.append(packageName);
        }
        // Null only when the package manager cannot find the app's own package; the plain package
        // name then stands in for it.
        String installedName = b(context);
        if (installedName == null) {
            flags.append(a(35, '\0', 1).intern());
            parts.append(packageName);
        } else {
            flags.append(a(34, '\u5209', 1).intern());
            parts.append(installedName);
        }
        // result was empty until here, so the hashed text starts with: the segment-swapped package
        // name, the package name, the package name or the looked-up name, and then the text true
        // or false from the installed-app lookup.
        StringBuilder withPackages = result.append(parts.append(a(context, packageName)).toString());
        StringBuilder withInstallTime;
        try {
            // Locale.US keeps the formatted date independent of the device language. If the own
            // package is missing, the fixed 32-character fallback is returned and nothing is
            // hashed.
            long firstInstallTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            String datePattern = a(36, '\u81cd', 18).intern();
            withInstallTime = withPackages.append(new SimpleDateFormat(datePattern, Locale.US).format(new Date(firstInstallTime)));
        } catch (PackageManager.NameNotFoundException e) {
            return a(54, '\0', 32).intern();
        }
        // The caller value is appended in decimal after the date, so different values give
        // different hashes for the same app.
        StringBuilder withValue = withInstallTime.append(value);
        // Class flags use classes from table offsets 86, 111, 134 and 154, in that order. Each
        // flag takes entry 34 when its class loads.
        StringBuilder classBits = classFlags.append(((b(a(86, '\0', 25).intern()) ? 0 : 1) != 1 ? a(34, '\u5209', 1)
                : a(35, '\0', 1)).intern());
        int marker = 23;
        String bit;
        if (b(a(111, '\0', 23).intern())) {
            int step = c + 83;
            d_3 = step % 128;
            int parity = step % 2;
            bit = a(34, '\u5209', 1);
        } else {
            bit = a(35, '\0', 1);
        }
        // With marker at 23, the ternary selects entry 34 exactly when the class at offset 134
        // loads, matching the other flags.
        StringBuilder allClassBits = classBits.append(bit.intern())
                .append(((!b(a(134, '\ubec1', 20).intern()) ? 14 : marker) != 14 ? a(34, '\u5209', 1) : a(35, '\0', 1))
                .intern()).append((b(a(154, '\0', 15).intern()) ? a(34, '\u5209', 1) : a(35, '\0', 1)).intern());
        // The assembled text goes through d.b and then d.a. The writes below need at least 28
        // characters, and a(String, Long) accepts only exactly 32.
        String hash = d.a(d.b(withValue.toString()));
        String flagBits = flags.toString();
        StringBuilder marked = new StringBuilder(hash);
        // parseInt in base 2 throws unless every flag character is a base-2 digit. Four such
        // digits give at most 15, which is one hex character; for example, a flag string 1101
        // gives 13, written d, which replaces character 17.
        marked.setCharAt(17, Integer.toString(Integer.parseInt(flagBits, 2), 16).charAt(0));
        String markedHash = marked.toString();
        String classBitString = allClassBits.toString();
        StringBuilder markedTwice = new StringBuilder(markedHash);
        // The same encoding is applied to the four class flags, writing one hex character at
        // position 27.
        markedTwice.setCharAt(27, Integer.toString(Integer.parseInt(classBitString, 2), 16).charAt(0));
        // The value is passed boxed so that a(String, Long) can apply its null check.
        return a(markedTwice.toString(), Long.valueOf(value));
    }

    /**
     * Returns true exactly when Class.forName finds and initializes the named class. Only
     * ClassNotFoundException is turned into false; linkage or initializer errors propagate to the
     * caller.
     */
    private static boolean b(String className) {
        int step = d_3 + 7;
        h.c = step % 128;
        int parity = step % 2;
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            return false;
        }
        int next = d_3 + 53;
        h.c = next % 128;
        int nextParity = next % 2;
        return true;
    }

    /**
     * Reads the packageName field of the app's own PackageInfo. Returns null only on
     * NameNotFoundException, which a(Context, long) records as the absent flag.
     */
    private static String b(Context context) {
        String packageName;
        try {
            packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        int step = d_3 + 11;
        c = step % 128;
        int parity = step % 2;
        int next = d_3 + 111;
        c = next % 128;
        int nextParity = next % 2;
        return packageName;
    }

    // Writes digit sums of the value and of the hash into a 32-character hash.
    private static String a(String hash, Long value) {
        // A null hash skips every step and returns the fixed 32-character fallback from offset 54.
        if (hash != null) {
            int step = d_3 + 21;
            c = step % 128;
            if ((step % 2 != 0 ? 1 : 0) != 1) {
                if ((value != null ? 24 : 57) == 57) {
                    return a(54, '\0', 32).intern();
                }
            } else {
                int present;
                try {
                    int trap = 33 / 0;
                    present = value != null ? 1 : 0;
                } catch (Throwable e) {
                    throw e;
                }
                if (present != 1) {
                    return a(54, '\0', 32).intern();
                }
            }
            // Only 32-character hashes are processed; any other length falls through to the
            // fallback at the end.
            if (hash.length() == 32) {
                StringBuilder builder = new StringBuilder(hash);
                String digits = value.toString();
                long sum = 0L;
                int next = c + 29;
                d_3 = next % 128;
                if (next % 2 == 0) {}
                int digitSum = 0;
                // Sums the decimal digits of the value; for example, 1234567890 gives 45.
                // Character.getNumericValue returns -1 for a leading minus sign, so a negative
                // value lowers the sum by one.
                for (int i = 0; i < digits.length(); i++) {
                    digitSum += Character.getNumericValue(digits.charAt(i));
                }
                String digitSumHex = Integer.toHexString(digitSum);
                // The replaced range is exactly as long as the hex text, so the builder stays 32
                // characters long. For example, 45 becomes 2d, which overwrites positions 7 and 8.
                // Nineteen nines sum to 171 (ab), so at most two characters change.
                builder.replace(7, digitSumHex.length() + 7, digitSumHex);
                int after = c + 73;
                d_3 = after % 128;
                int afterParity = after % 2;
                // getNumericValue maps hex letters a to f to 10 to 15, so every hex character of
                // the hash adds its digit value to sum.
                for (int i = 0; (i < builder.length() ? 1 : 0) != 0; i++) {
                    sum += (long) Character.getNumericValue(builder.charAt(i));
                }
                // The reduction runs only while sum is above 100, so 347 becomes 47, but exactly
                // 100 stays 100.
                for (; (sum > 100L ? 64 : 51) == 64; sum %= 100L) {}
                // insert(int) writes the decimal text at position 23, which normally makes the
                // result 34 characters long, or 35 when sum is 100.
                builder.insert(23, (int) sum);
                if (sum < 10L) {
                    // A single-digit sum is preceded by the one-character entry at offset 35, so
                    // it still fills two characters from position 23.
                    builder.insert(23, a(35, '\0', 1).intern());
                }
                return builder.toString();
            }
        }
        return a(54, '\0', 32).intern();
    }

    // Reverses the order of the segments of the name.
    private static String a(String packageName) {
        int step = d_3 + 69;
        c = step % 128;
        // On an even step, a name that does not contain the one-character separator from offset
        // 169 is returned unchanged.
        if ((step % 2 != 0 ? 1 : 0) != 0 ? !packageName.contains(a(26780, '\ue218', 0).intern())
                : !packageName.contains(a(169, '\ue218', 1).intern())) {
            return packageName;
        }
        // split treats the two-character entry at offset 170 as a regular expression.
        String[] segments = packageName.split(a(170, '\u218c', 2).intern());
        int length = segments.length;
        StringBuilder builder = new StringBuilder();
        int last = length - 1;
        // Output order is the last segment, then segments 1 to last-1 in their original order,
        // then segment 0, joined by the offset 169 separator. So a.b.c.d becomes d.b.c.a, and x.y
        // becomes y.x. If the split yields a single segment, that segment appears twice around the
        // separator.
        builder.append(segments[last]);
        builder.append(a(169, '\ue218', 1).intern());
        int next = d_3 + 15;
        c = next % 128;
        if (next % 2 != 0) {}
        for (int i = 1; i < last; i++) {
            int loopStep = d_3 + 55;
            c = loopStep % 128;
            int loopParity = loopStep % 2;
            builder.append(segments[i]);
            builder.append(a(169, '\ue218', 1).intern());
        }
        return builder.append(segments[0]).toString();
    }

    // Extracts a group from the cache directory path when a system property is present.
    private static String a(Context context) {
        int step = d_3 + 1;
        c = step % 128;
        int parity = step % 2;
        String result = null;
        // The parity of the step chooses which system property key is checked. With no such
        // property, null is returned at once.
        if (parity != 0 ? (System.getProperties().containsKey(a(25432, '\0', 125).intern()) ? 0 : 1) == 0
                : (System.getProperties().containsKey(a(172, '\0', 14).intern()) ? 18 : 19) != 19) {
            int next = d_3 + 113;
            c = next % 128;
            int nextParity = next % 2;
            Exception error;
            failed: {
                Matcher matcher;
                try {
                    // Removes a table substring from the cache directory path and searches it with
                    // a table regular expression. The first capture group is returned, or null
                    // when nothing matches.
                    String path = context.getCacheDir().getPath().replace(a(186, '\0', 6).intern(), "");
                    matcher = Pattern.compile(a(192, '\uc1de', 10).intern()).matcher(path);
                    if (!matcher.find()) {
                        return result;
                    }
                } catch (Exception e) {
                    error = e;
                    break failed;
                }
                int afterFind = c + 39;
                d_3 = afterFind % 128;
                int afterFindParity = afterFind % 2;
                try {
                    return matcher.group(1);
                } catch (Exception e) {
                    error = e;
                }
            }
            // On any exception, the shared instance in com.appsflyer.n.a_2.g is created on first
            // use and given a tag and the error text. The method then returns null.
            if (com.appsflyer.n.a_2.g == null) {
                com.appsflyer.n.a_2.g = new com.appsflyer.n.a_2();
            }
            com.appsflyer.n.a_2.g.a(null, a(202, '\0', 17).intern(),
                    new StringBuilder().append(a(219, '\uc1b1', 41).intern()).append(error).toString());
            int logged = d_3 + 87;
            c = logged % 128;
            if (logged % 2 != 0) {
                try {
                    int trap = 1 / 0;
                    return null;
                } catch (Throwable e) {
                    throw e;
                }
            }
        }
        return result;
    }

    // Looks the package up among the installed applications through a reflected PackageManager method.
    private static String a(Context context, String packageName) {
        // Calls a PackageManager method whose name comes from offset 260, with the int argument 0,
        // and walks the returned List as ApplicationInfo entries. A result of another type throws
        // ClassCastException, which is not caught here.
        PackageManager packageManager = context.getPackageManager();
        done: {
            IllegalAccessException accessError;
            accessFailed: {
                NoSuchMethodException methodError;
                methodMissing: {
                    InvocationTargetException invocationError;
                    invocationFailed: {
                        Iterator iterator;
                        try {
                            iterator = ((List) PackageManager.class
                                    .getDeclaredMethod(a(260, '\u76fb', 24).intern(), int.class)
                                    .invoke(packageManager, 0)).iterator();
                        } catch (IllegalAccessException e) {
                            accessError = e;
                            break accessFailed;
                        } catch (NoSuchMethodException e) {
                            methodError = e;
                            break methodMissing;
                        } catch (InvocationTargetException e) {
                            invocationError = e;
                            break invocationFailed;
                        }
                        while (true) {
                            try {
                                if (false) {
                                    throw (IllegalAccessException) null;
                                }
                                if (false) {
                                    throw (NoSuchMethodException) null;
                                }
                                if (false) {
                                    throw (InvocationTargetException) null;
                                }
                                if (!iterator.hasNext()) {
                                    break done;
                                }
                            } catch (IllegalAccessException e) {
                                accessError = e;
                                break accessFailed;
                            } catch (NoSuchMethodException e) {
                                methodError = e;
                                break methodMissing;
                            } catch (InvocationTargetException e) {
                                invocationError = e;
                                break;
                            }
                            int step = c + 39;
                            d_3 = step % 128;
                            int parity = step % 2;
                            matched: {
                                boolean equals;
                                try {
                                    if (false) {
                                        throw (IllegalAccessException) null;
                                    }
                                    if (false) {
                                        throw (NoSuchMethodException) null;
                                    }
                                    if (false) {
                                        throw (InvocationTargetException) null;
                                    }
                                    if ((parity == 0 ? 1 : 0) != 1) {
                                        // A match needs exact string equality with the given
                                        // package name. The first match ends the search.
                                        if (((ApplicationInfo) iterator.next()).packageName.equals(packageName)) {
                                            break matched;
                                        }
                                        continue;
                                    }
                                    equals = ((ApplicationInfo) iterator.next()).packageName.equals(packageName);
                                } catch (IllegalAccessException e) {
                                    accessError = e;
                                    break accessFailed;
                                } catch (NoSuchMethodException e) {
                                    methodError = e;
                                    break methodMissing;
                                } catch (InvocationTargetException e) {
                                    invocationError = e;
                                    break;
                                }
                                try {
                                    try {
                                        if (false) {
                                            throw (IllegalAccessException) null;
                                        }
                                        if (false) {
                                            throw (NoSuchMethodException) null;
                                        }
                                        if (false) {
                                            throw (InvocationTargetException) null;
                                        }
                                        int trap = 57 / 0;
                                    } catch (IllegalAccessException e) {
                                        accessError = e;
                                        break accessFailed;
                                    } catch (NoSuchMethodException e) {
                                        methodError = e;
                                        break methodMissing;
                                    } catch (InvocationTargetException e) {
                                        invocationError = e;
                                        break;
                                    }
                                } catch (Throwable e) {
                                    throw e;
                                }
                                try {
                                    if (false) {
                                        throw (IllegalAccessException) null;
                                    }
                                    if (false) {
                                        throw (NoSuchMethodException) null;
                                    }
                                    if (false) {
                                        throw (InvocationTargetException) null;
                                    }
                                    if (!equals) {
                                        continue;
                                    }
                                } catch (IllegalAccessException e) {
                                    accessError = e;
                                    break accessFailed;
                                } catch (NoSuchMethodException e) {
                                    methodError = e;
                                    break methodMissing;
                                } catch (InvocationTargetException e) {
                                    invocationError = e;
                                    break;
                                }
                            }
                            String installed;
                            try {
                                if (false) {
                                    throw (IllegalAccessException) null;
                                }
                                if (false) {
                                    throw (NoSuchMethodException) null;
                                }
                                if (false) {
                                    throw (InvocationTargetException) null;
                                }
                                // Returns the text true as a String rather than a boolean, because
                                // the result is appended to the hashed text in a(Context, long).
                                installed = Boolean.TRUE.toString();
                            } catch (IllegalAccessException e) {
                                accessError = e;
                                break accessFailed;
                            } catch (NoSuchMethodException e) {
                                methodError = e;
                                break methodMissing;
                            } catch (InvocationTargetException e) {
                                invocationError = e;
                                break;
                            }
                            int found = c + 99;
                            d_3 = found % 128;
                            if ((found % 2 == 0 ? 51 : 5) != 51) {
                                return installed;
                            }
                            try {
                                ((h) null).super$hashCode();
                                return installed;
                            } catch (Throwable e) {
                                throw e;
                            }
                        }
                    }
                    // Each of the three reflection failures is logged with the same tag and
                    // message prefix plus the exception, and the method then returns false.
                    if (com.appsflyer.n.a_2.g == null) {
                        com.appsflyer.n.a_2.g = new com.appsflyer.n.a_2();
                    }
                    com.appsflyer.n.a_2.g.a(null, a(284, '\uc758', 24).intern(),
                            new StringBuilder().append(a(308, '\0', 47).intern()).append(invocationError).toString());
                    break done;
                }
                if (com.appsflyer.n.a_2.g == null) {
                    com.appsflyer.n.a_2.g = new com.appsflyer.n.a_2();
                    int next = d_3 + 111;
                    c = next % 128;
                    if (next % 2 != 0) {}
                }
                com.appsflyer.n.a_2.g.a(null, a(284, '\uc758', 24).intern(),
                        new StringBuilder().append(a(308, '\0', 47).intern()).append(methodError).toString());
                break done;
            }
            if (com.appsflyer.n.a_2.g == null) {
                com.appsflyer.n.a_2.g = new com.appsflyer.n.a_2();
            }
            com.appsflyer.n.a_2.g.a(null, a(284, '\uc758', 24).intern(),
                    new StringBuilder().append(a(308, '\0', 47).intern()).append(accessError).toString());
        }
        // Returned both when no installed application has the name and after a reflection failure,
        // so the hashed text cannot tell these cases apart.
        return Boolean.FALSE.toString();
    }

    // Decodes an entry of the string table.
    private static String a(int offset, char key, int length) {
        // Reads length table characters starting at offset, so offset + length must stay within
        // the table. A length of 0 yields an empty string without touching the table.
        int step = d_3 + 89;
        h.c = step % 128;
        if (step % 2 != 0) {}
        char[] chars = new char[length];
        int i = 0;
        while ((i < length ? 0 : 1) != 1) {
            chars[i] = (char) (int) (a[offset + i] ^ i * b ^ key);
            i++;
            int next = h.c + 55;
            d_3 = next % 128;
            int nextParity = next % 2;
        }
        return new String(chars);
    }

    // Map holding one entry whose key comes from a() and whose value comes from b().
    public static final class a_2 extends HashMap<String, Object> {
        /**
         * Rolling counters kept below 128, like c and d_3 in h. Their parity selects branches in
         * a(String...), a(), b() and the decoder.
         */
        private static int e;
        private static int f = 1;
        // Encoded string table read by a(int, char, int).
        private static char[] c = {};
        /**
         * Multiplier in this class's decoding formula; it is used like b in h but with its own
         * table c.
         */
        private static long d_3 = 4506141479738187333L;
        /**
         * Caller-supplied parameter map, stored by reference. Entries are read by three table
         * keys, and its size is written into b()'s device info.
         */
        private final Map<String, Object> a;
        private final Context b;

        /**
         * Both fields must be set before put, because a() and b() read the parameter map and the
         * context. The map therefore always holds exactly the one entry created here.
         */
        public a_2(Map<String, Object> params, Context context) {
            a = params;
            this.b = context;
            put(a(), b());
        }

        // XORs the characters of the strings position by position, up to the shortest length, and hex-encodes them.
        private static StringBuilder a(String... values) throws Exception {
            // Expects at least three strings. When the step parity leaves flag at 1, i jumps by
            // 105 after the first length, so only values[0]'s length is recorded and becomes the
            // bound.
            List lengths = new ArrayList<>();
            int i = 0;
            while (true) {
                int flag = 1;
                if (i < 3) {
                    int step = a_2.e + 45;
                    f = step % 128;
                    if (step % 2 != 0) {
                        flag = 0;
                    }
                    if (flag != 0) {
                        lengths.add(Integer.valueOf(values[i].length()));
                        i += 105;
                    } else {
                        lengths.add(Integer.valueOf(values[i].length()));
                        i++;
                    }
                    int next = f + 73;
                    a_2.e = next % 128;
                    int nextParity = next % 2;
                    continue;
                }
                // After sorting, element 0 is the shortest recorded length, so every position read
                // below exists in the strings whose lengths were recorded.
                Collections.sort(lengths);
                int shortest = ((Integer) lengths.get(0)).intValue();
                StringBuilder builder = new StringBuilder();
                int position = 0;
                while (position < shortest) {
                    Number number = null;
                    int index = 0;
                    while (true) {
                        if ((index < 3 ? 1 : 0) != 1) {
                            // After all three characters at a position have been XORed, the result
                            // is written as unpadded hex. For example, A, B and C give 0x41 ^ 0x42
                            // ^ 0x43 = 0x40, written 40, and a result below 16 adds a single
                            // character.
                            builder.append(Integer.toHexString(number.intValue()));
                            position++;
                            break;
                        }
                        int code = values[index].charAt(position);
                        if (number == null) {
                            int check = a_2.e + 69;
                            f = check % 128;
                            if (check % 2 == 0) {
                                try {
                                    int length = ((Object[]) null).length;
                                } catch (Throwable e) {
                                    throw e;
                                }
                            }
                        } else {
                            code ^= number.intValue();
                        }
                        number = code;
                        index++;
                    }
                }
                int done = f + 93;
                a_2.e = done % 128;
                int doneParity = done % 2;
                return builder;
            }
        }

        private String b() {
            int present = 5;
            String result;
            try {
                // Reads the parameter entry under the same offset-0 key that a() uses. A missing
                // entry makes toString throw NullPointerException, which the catch below handles.
                String firstValue = a.get(a(0, '\u5dde', 12).intern()).toString();
                String secondValue = a.get(a(77, '\ue43f', 15).intern()).toString();
                // The constant is a table string with every match of a table regular expression
                // removed.
                String constant = a(92, '\u162c', 6).intern().replaceAll(a(98, '\u1a5b', 5).intern(), "");
                // Keeps the first 16 characters of d.b's output. A shorter output makes substring
                // throw, which is handled by the same fallback.
                String digest = d.b(new StringBuilder().append(firstValue).append(secondValue).append(constant).toString());
                result = new StringBuilder().append("").append(digest.substring(0, 16)).toString();
            } catch (Exception e) {
                // Reports the error through com.appsflyer.d.c and starts the result with the
                // 18-character fallback from offset 165's neighbour at offset 147, so the device
                // part below is still appended.
                com.appsflyer.d.c(new StringBuilder().append(a(103, '\u0162', 44).intern()).append(e).toString());
                result = new StringBuilder().append("").append(a(147, '\0', 18).intern()).toString();
            }
            done: {
                Exception error;
                failed: {
                    int intExtra;
                    noIntent: {
                        Intent intent;
                        try {
                            // registerReceiver with a null receiver registers nothing and returns
                            // the current sticky broadcast for the filter, or null. With no
                            // intent, intExtra keeps -2700.
                            intent = b.registerReceiver(null, new IntentFilter(a(165, '\u3c5a', 37).intern()));
                            intExtra = -2700;
                            if ((intent == null ? 66 : present) == 66) {
                                break noIntent;
                            }
                        } catch (Exception e) {
                            error = e;
                            break failed;
                        }
                        int step = f + 33;
                        a_2.e = step % 128;
                        if ((step % 2 != 0 ? 4 : 23) != 4) {
                            try {
                                intExtra = intent.getIntExtra(a(202, '\u218e', 11).intern(), -2700);
                            } catch (Exception e) {
                                error = e;
                                break failed;
                            }
                        } else {
                            try {
                                intExtra = intent.getIntExtra(a(8387, '\u218e', 71).intern(), 6060);
                            } catch (Exception e) {
                                error = e;
                                break failed;
                            }
                        }
                    }
                    int libraryFlag;
                    checked: {
                        try {
                            // libraryFlag is 1 only when nativeLibraryDir is non-null and contains
                            // the three-character string from offset 213; otherwise it is 0.
                            String nativeLibraryDir = b.getApplicationInfo().nativeLibraryDir;
                            if ((nativeLibraryDir != null ? 78 : 47) != 78
                                    || !nativeLibraryDir.contains(a(213, '\0', 3).intern())) {
                                libraryFlag = 0;
                                break checked;
                            }
                        } catch (Exception e) {
                            error = e;
                            break failed;
                        }
                        int next = a_2.e + 101;
                        f = next % 128;
                        int nextParity = next % 2;
                        libraryFlag = 1;
                    }
                    try {
                        // Passing -1 (Sensor.TYPE_ALL) to getSensorList counts every sensor on the
                        // device.
                        int size = ((SensorManager) b.getSystemService(a(216, '\0', 6).intern())).getSensorList(-1)
                                .size();
                        // Layout: separator, extra value, separator, library flag, separator,
                        // sensor count, separator, parameter map size. For example, -2700, 0, 12
                        // and 3 joined by the table separators.
                        String info = new StringBuilder().append(a(222, '\0', 1).intern()).append(intExtra)
                                .append(a(223, '\0', 2).intern()).append(libraryFlag).append(a(225, '\u4cdc', 2).intern())
                                .append(size).append(a(227, '\u47e6', 2).intern()).append(a.size()).toString();
                        StringBuilder builder = new StringBuilder().append(result);
                        // getBytes uses the platform default charset. a_3.a masks the array in
                        // place, which is why the same array is then hex-encoded.
                        byte[] bytes = info.getBytes();
                        a_3.a(bytes);
                        result = builder.append(a_3.b(bytes)).toString();
                    } catch (Exception e) {
                        error = e;
                        break failed;
                    }
                    int last = f + 53;
                    a_2.e = last % 128;
                    int lastParity = last % 2;
                    break done;
                }
                // Any failure in the device part keeps the digest prefix already in result and
                // appends the 16-character fallback from offset 229.
                com.appsflyer.d.c(new StringBuilder().append(a(103, '\u0162', 44).intern()).append(error).toString());
                result = new StringBuilder().append(result).append(a(229, '\0', 16).intern()).toString();
            }
            int end = a_2.e + 109;
            f = end % 128;
            if (end % 2 == 0) {
                try {
                    ((a_2) null).super$hashCode();
                    return result;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return result;
        }

        private String a() {
            int step = a_2.e + 15;
            f = step % 128;
            int parity = step % 2;
            Exception error;
            failed: {
                String sdkVersion;
                String firstValue;
                String secondValue;
                resolved: {
                    try {
                        // The SDK level as decimal text, for example 33. Because it is one of the
                        // XORed strings, it limits the mix to two or three positions.
                        sdkVersion = Integer.toString(Build.VERSION.SDK_INT);
                        firstValue = a.get(a(0, '\u5dde', 12).intern()).toString();
                        secondValue = a.get(a(12, '\0', 5).intern()).toString();
                        // When the second parameter is null, a table fallback is used instead; the
                        // step parity picks which entry supplies it.
                        if (secondValue != null) {
                            break resolved;
                        }
                    } catch (Exception e) {
                        error = e;
                        break failed;
                    }
                    int next = a_2.e + 55;
                    f = next % 128;
                    int nextParity = next % 2;
                    try {
                        secondValue = (nextParity == 0 ? a(24, '\0', 96) : a(17, '\0', 8)).intern();
                    } catch (Exception e) {
                        error = e;
                        break failed;
                    }
                }
                String prefix;
                try {
                    StringBuilder builder = new StringBuilder(firstValue);
                    builder.reverse();
                    // The first value is reversed before mixing, so its last characters line up
                    // with the start of the SDK version and the second value.
                    StringBuilder mixed = a(new String[]{sdkVersion, secondValue, builder.toString()});
                    int length = mixed.length();
                    // Forces the mix to exactly 4 characters: shorter text is padded with '1' and
                    // longer text is cut. For example, 3a becomes 3a11 and 3a0f5 becomes 3a0f.
                    if ((length > 4 ? 63 : 82) != 63) {
                        while ((length < 4 ? 1 : 0) != 0) {
                            length++;
                            mixed.append('1');
                        }
                    } else {
                        mixed.delete(4, length);
                    }
                    // The three-character table prefix makes the key 7 characters long.
                    mixed.insert(0, a(25, '\0', 3).intern());
                    prefix = mixed.toString();
                } catch (Exception e) {
                    error = e;
                    break failed;
                }
                int last = f + 89;
                a_2.e = last % 128;
                if (last % 2 != 0) {
                    try {
                        int trap = 50 / 0;
                        return prefix;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                return prefix;
            }
            // On failure, the error is reported through com.appsflyer.d.c and the 7-character
            // fallback from offset 70 becomes the key.
            com.appsflyer.d.c(new StringBuilder().append(a(28, '\u602b', 42).intern()).append(error).toString());
            return a(70, '\u82dc', 7).intern();
        }

        // Decodes an entry of the string table.
        private static String a(int offset, char key, int length) {
            // Same formula as h's decoder, using table c and multiplier d_3. offset + length must
            // stay within c.
            int step = e + 63;
            f = step % 128;
            if (step % 2 == 0) {}
            char[] chars = new char[length];
            for (int i = 0; (i < length ? 1 : 0) == 1; i++) {
                int next = f + 33;
                e = next % 128;
                int nextParity = next % 2;
                chars[i] = (char) (int) (a_2.c[offset + i] ^ i * d_3 ^ key);
            }
            return new String(chars);
        }

        /**
         * Pairs a millisecond timestamp with a text value. It serializes as timestamp,text and
         * parses back with a(String).
         */
        public static final class a_3 {
            public long a = 0L;
            public String b = "";

            public a_3(long timestamp, String value) {
                a = timestamp;
                this.b = value;
            }

            // Masks the bytes in place with alternating XOR keys.
            static byte[] a(byte[] bytes) throws Exception {
                // Even indexes are XORed with 42 (0x2A) and odd indexes with 43 (0x2B). For
                // example, 0x35 at index 0 becomes 0x1F. Applying the mask twice restores the
                // input, and the same array is returned.
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= i % 2 + 42;
                }
                return bytes;
            }

            // Hex-encodes the bytes.
            static String b(byte[] bytes) throws Exception {
                StringBuilder builder = new StringBuilder();
                for (byte b : bytes) {
                    // toHexString sign-extends the byte, so a negative byte such as -128 gives
                    // ffffff80, which is eight characters. Values 0 to 15 get a leading zero to
                    // fill two characters.
                    String hex = Integer.toHexString(b);
                    if (hex.length() == 1) {
                        hex = "0".concat(String.valueOf(hex));
                    }
                    builder.append(hex);
                }
                return builder.toString();
            }

            @Override
            public final String toString() {
                // A comma in b is written as is, so a(String) reads back only the text before it.
                return new StringBuilder().append(a).append(",").append(b).toString();
            }

            /**
             * Null input, or input without a comma, yields timestamp 0 and empty text. Otherwise
             * field 0 must parse as a long or NumberFormatException is thrown. Text after a second
             * comma is dropped, so 5,x,y gives 5 and x.
             */
            public static a_3 a(String text) {
                if (text == null) {
                    return new a_3(0L, "");
                }
                String[] fields = text.split(",");
                if (fields.length < 2) {
                    return new a_3(0L, "");
                }
                return new a_3(Long.parseLong(fields[0]), fields[1]);
            }

            /**
             * Stamps the value with System.currentTimeMillis at construction.
             */
            public a_3(String value) {
                this(System.currentTimeMillis(), value);
            }
        }

        /**
         * Calls HashMap's content-based hashCode, the sum of the entry hashes, rather than any
         * override in this class.
         */
        private int super$hashCode() {
            return super.hashCode();
        }
    }

    /**
     * Calls Object's identity hashCode for this instance.
     */
    private int super$hashCode() {
        return super.hashCode();
    }
}
