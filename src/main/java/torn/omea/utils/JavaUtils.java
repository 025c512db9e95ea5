package torn.omea.utils;

public class JavaUtils
{
    /**
     * @return true for a null or empty string
     */
    public static boolean isEmpty(String string)
    {
        return string == null || string.length() == 0;
    }
}
