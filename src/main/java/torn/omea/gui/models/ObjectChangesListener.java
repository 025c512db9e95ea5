/*
 * Receives notice that one object, or every object, has changed.
 */
package torn.omea.gui.models;

public interface ObjectChangesListener<O>
{
    void objectChanged(O object);

    void allObjectsChanged();
}
