/*
 * Holds broadcast action names built from one shared package-style prefix.
 */
package hu.soltavio.eventsbox.util;

public class AppIntents {
    private static final String BASE = "hu.erstebank.ersteday";

    public static final String ACTION_REGISTER = BASE + ".REGISTER";
}
