/*
 * Receives a set's whole-content changes and its single insertions and removals.
 */
package torn.omea.gui.models.sets;

public interface ObjectSetListener<O>
{
    void contentChanged();

    void objectInserted(O object);

    void objectRemoved(O object);
}
