/*
 * Hears a list model's whole-content changes and its single inserts and removals at given indexes.
 */
package torn.omea.gui.models.lists;

public interface ObjectListListener<O>
{
    void contentChanged(ObjectListModel source);

    void objectInserted(ObjectListModel source, int index, O object);

    void objectRemoved(ObjectListModel source, int index, O object);
}
