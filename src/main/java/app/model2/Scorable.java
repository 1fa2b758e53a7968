package app.model2;

public interface Scorable extends Comparable {
    /**
     * Extends raw Comparable, so compareTo accepts any Object.
     */
    float getValue();
}
