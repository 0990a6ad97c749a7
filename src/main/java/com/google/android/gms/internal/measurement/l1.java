package com.google.android.gms.internal.measurement;

import android.util.Log;

final class l1 extends i1 {
    l1(zzct config, String name, Long defaultValue) {
        super(config, name, defaultValue);
    }

    @Override
    final Object a(Object value) {
        if (value instanceof Long) {
            return (Long) value;
        }
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
            }
        }
        // Any value that is neither a Long nor a parseable String is logged with the flag name and
        // rejected; the capacity of 25 covers the two literal fragments.
        Log.e("PhenotypeFlag", new StringBuilder(((String.valueOf(super.b()).length() + 25) + String.valueOf(value).length())).append("Invalid long value for ").append(super.b()).append(": ").append(String.valueOf(value)).toString());
        // Null signals an unusable value; only Long results are returned otherwise.
        return null;
    }
}
