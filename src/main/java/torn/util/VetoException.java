package torn.util;

/**
 * Thrown by a listener or an editor that refuses a change.
 */
public class VetoException extends Exception
{
    public VetoException()
    {
    }


    public VetoException(String message)
    {
        super(message);
    }
}
