package se.calsatec.drivkraft;

/**
 * Holds the C2D_MESSAGE permission name string as a compile-time constant.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="co.mobiwise.fastgcm.permission.C2D_MESSAGE";
    }
}
