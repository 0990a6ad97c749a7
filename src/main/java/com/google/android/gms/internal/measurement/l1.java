package com.google.android.gms.internal.measurement;

import android.util.Log;

final class l1 extends i1 {
    l1(zzct config, String name, Long defaultValue) {
        super(config, name, defaultValue);
    }

    @Override
    final Object a(Object value) {
        if (value instanceof Long) {
            return value;
        }
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
            }
        }
        // Any value that is neither a Long nor a parseable String is logged with the flag name and
        // rejected.
        Log.e("PhenotypeFlag", "Invalid long value for " + super.b() + ": " + value);
        // Null signals an unusable value; only Long results are returned otherwise.
        return null;
    }
}
