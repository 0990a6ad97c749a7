// Stand-in for the phenotype flag config that flags belong to.
package com.google.android.gms.internal.measurement;

final class zzct {
}
