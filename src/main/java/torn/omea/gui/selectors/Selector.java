/*
 * Contract for a selection component: single and multiple selection, listeners for changes, and a
 * pane plus an inner control for layout.
 */
package torn.omea.gui.selectors;

import java.util.Collection;

import javax.swing.JComponent;

import torn.util.VetoException;

/**
 * A component in which the user selects objects.
 */
public interface Selector<E>
{
    E getSelectedItem();

    /**
     * May refuse with VetoException, which vetoable selection listeners can raise to keep the
     * current object.
     */
    void setSelectedItem(E item) throws VetoException;

    int getSelectedItemCount();

    Collection<E> getSelectedItems();

    void setSelectedItems(Collection<E> items);

    JComponent getPane();

    void addSelectionListener(SelectionListener<E> l);

    void removeSelectionListener(SelectionListener<E> l);

    void addObjectSelectionListener(SelectedObjectListener<E> l);

    void removeObjectSelectionListener(SelectedObjectListener<E> l);

    void addVetoableObjectSelectionListener(VetoableSelectedObjectListener<E> l);

    void removeVetoableObjectSelectionListener(VetoableSelectedObjectListener<E> l);

    JComponent getControl();

    void setPopupHandler(SelectorPopupHandler<E> popupHandler);
}
