/*
 * Declares the app's cloud-to-device messaging permission string.
 */
package melberio.justchat;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.melberio.justchat.permission.C2D_MESSAGE";
    }
}
