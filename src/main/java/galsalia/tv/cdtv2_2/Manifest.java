/*
 * Holds the permission name for this package as a string constant that code can reference.
 */
package galsalia.tv.cdtv2_2;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="galsalia.tv.cdtv2_2.permission.JPUSH_MESSAGE";
    }
}
