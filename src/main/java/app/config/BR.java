package app.config;

/**
 * Data binding variable ids.
 */
public class BR {
    /**
     * Id 0 is the data binding id for every property. Notifying it refreshes all bindings on the
     * object.
     */
    public static final int _all = 0;
}
