package torn.omea.gui.models;

/**
 * Thrown by a function whose result is not at hand.
 */
public class ResultUnavailableException extends Exception
{
    public enum Variant
    {
        /** The result is not loaded yet */
        UNAVAILABLE,
        /** The object does not exist */
        NOT_EXIST
    }


    private final Variant variant;


    public ResultUnavailableException(Variant variant)
    {
        super(variant.toString());
        this.variant = variant;
    }


    public Variant getVariant()
    {
        return variant;
    }
}
