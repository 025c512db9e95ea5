/*
 * Told of whole selection changes or of items added or removed.
 */
package torn.omea.gui.selectors;

import java.util.Collection;

public interface SelectionListener<O>
{
    void selectionChanged();

    void someSelectionAdded(Collection<O> items);

    void someSelectionRemoved(Collection<O> items);
}
