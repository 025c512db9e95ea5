package torn.omea.gui;

/**
 * A set of objects given by a rule.
 */
public interface ObjectSpace
{
    boolean isValid(Object object);
}
