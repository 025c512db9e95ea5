/*
 * Hears a model's transfers start, finish, fail or raise an error.
 */
package torn.omea.gui.models;

public interface ObjectTransferListener
{
    void transferStarted();

    void transferCompleted();

    void transferFailed();

    void transferError(Exception error);
}
