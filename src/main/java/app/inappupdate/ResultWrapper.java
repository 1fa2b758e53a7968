/*
 * Wraps the InAppUpdateController it is given as a ServiceBridge and adds no methods.
 */
package app.inappupdate;

import app.bridge.ServiceBridge;

public final class ResultWrapper implements ServiceBridge
{
    public final InAppUpdateController source;

    public ResultWrapper(InAppUpdateController inAppUpdateController)
    {
        this.source = inAppUpdateController;
    }

}
