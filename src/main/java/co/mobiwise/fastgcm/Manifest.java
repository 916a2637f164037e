/*
 * Holds the C2D_MESSAGE permission name as a compile-time string constant.
 */
package co.mobiwise.fastgcm;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "co.mobiwise.fastgcm.permission.C2D_MESSAGE";
    }
}
