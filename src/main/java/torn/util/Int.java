package torn.util;

/**
 * A mutable integer, used as a counter in maps.
 */
public class Int
{
    public int value;


    public Int(int value)
    {
        this.value = value;
    }
}
