/*
 * Registers four TaskFactory instances with ParcelReader during class initialization, in the order
 * 5, 2, 3, 4, and keeps only the handle returned for factory 3.
 */
package app.services;

import app.backend.ServiceConstants;
import app.factory.TaskFactory;
import app.parcel.ParcelReader;
import app.tasks.TaskHandle;

public abstract class TaskRegistrar {
    public static final TaskHandle taskHandle;

    static {
        ParcelReader.register(new TaskFactory(5));
        ParcelReader.register(new TaskFactory(2));
        taskHandle = ParcelReader.register(new TaskFactory(3));
        int serviceValue = ServiceConstants.serviceValue;
        ParcelReader.register(new TaskFactory(4));
    }
}
