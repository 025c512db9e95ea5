/*
 * Checked failure of Omea operations, with a message and optionally its cause.
 */
package torn.omea.framework.errors;

public class OmeaException extends Exception
{
    public OmeaException(String message)
    {
        super(message);
    }


    public OmeaException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
