package hu.soltavio.eventsbox;

/**
 * Groups a custom permission name as a string constant for code lookups.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "hu.soltavio.eventapp.esummit.permission.C2D_MESSAGE";
    }
}
