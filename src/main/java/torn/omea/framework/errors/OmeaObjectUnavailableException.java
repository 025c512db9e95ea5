package torn.omea.framework.errors;

/**
 * The context does not hold the data of the object.
 */
public class OmeaObjectUnavailableException extends OmeaException
{
    public OmeaObjectUnavailableException(String message)
    {
        super(message);
    }
}
