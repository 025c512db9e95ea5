/*
 * Told of the previous and the new single selected object after the selection changes.
 */
package torn.omea.gui.selectors;

public interface SelectedObjectListener<O>
{
    void selectedObjectChanged(O last, O next);
}
