package app.entry;

public interface ActivityInjector {
}
