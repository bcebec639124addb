/*
 * Holds the package-scoped C2D_MESSAGE permission name as a string constant.
 */
package jp.cysavio.in.highspeedcalculation;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="jp.cysavio.in.highspeedcalculation.permission.C2D_MESSAGE";
    }
}
