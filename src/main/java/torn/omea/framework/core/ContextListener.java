/*
 * Callbacks that an Omea context sends on lifecycle changes and after each committed transaction.
 */
package torn.omea.framework.core;

import torn.omea.framework.transaction.TransactionNotice;

public interface ContextListener
{
    void contextStarted();

    void contextStoped();

    void contextOpened();

    void contextClosed();

    void transactionCommited(TransactionNotice notice);
}
