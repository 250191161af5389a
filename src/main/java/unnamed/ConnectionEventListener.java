package unnamed;

import org.igniterealtime.jbosh.BOSHClientConnEvent;

/**
 * Callback for status changes of a jbosh BOSH client connection.
 */
public interface ConnectionEventListener
{
    /**
     * Processes the specified connection event.
     *
     * @param event event indicating a new status of the connection
     */
    public void connectionEvent(BOSHClientConnEvent event);

}
