package app.ui.util;

import app.ui.control.Controller;

/**
 * Holds one Controller. It is null until assigned.
 */
public final class ConfigHolder {
    public Controller controller;
}
