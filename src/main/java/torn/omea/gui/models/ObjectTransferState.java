/*
 * TRANSFERRING holds while any transfer runs; FAILED follows a failed one; otherwise READY.
 */
package torn.omea.gui.models;

public enum ObjectTransferState
{
    READY,
    TRANSFERRING,
    FAILED
}
