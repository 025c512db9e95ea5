package torn.omea.gui.editors;

import java.awt.Component;

import torn.util.VetoException;

/**
 * A component that edits an item.
 */
public interface Editor
{
    void startEditing(Object item);

    void stopEditing();

    void cancelEditing() throws VetoException;

    Component getPane();
}
