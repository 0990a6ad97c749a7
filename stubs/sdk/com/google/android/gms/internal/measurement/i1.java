// Stand-in for the phenotype flag base: a named flag of one config with a default; each subclass turns a stored value into its type.
package com.google.android.gms.internal.measurement;

abstract class i1 {
    private final String name;

    i1(zzct config, String name, Object defaultValue) {
        this.name = name;
    }

    final String b() {
        return name;
    }

    abstract Object a(Object value);
}
