/*
 * Wraps an existing editor or selector so that a different component is returned from getPane,
 * while every other call is forwarded unchanged to the wrapped object. Both wrappers keep the
 * wrapped object and the replacement pane captured at creation. All state, including the current
 * item, the selection and the listeners, stays in the wrapped object, so the wrapper and the
 * original stay in step.
 */
package torn.omea.gui;

import java.awt.Component;
import java.util.Collection;

import javax.swing.JComponent;

import torn.omea.gui.editors.Editor;
import torn.omea.gui.selectors.SelectedObjectListener;
import torn.omea.gui.selectors.SelectionListener;
import torn.omea.gui.selectors.Selector;
import torn.omea.gui.selectors.SelectorPopupHandler;
import torn.omea.gui.selectors.VetoableSelectedObjectListener;
import torn.util.VetoException;

public class ComponentFactory
{
    /**
     * @return an editor, that delegates all the activity to the given 'editor' argument, except returning
     * from the <code>getPane()</code> method the given argument - another pane.
     */
    public static Editor replaceEditorPane(final Editor editor, final Component pane)
    {
        // The pane is fixed when this method is called, so the wrapped editor's own getPane is
        // never consulted afterwards.
        return new Editor()
        {
            public void startEditing(Object item)
            {
                editor.startEditing(item);
            }


            public void stopEditing()
            {
                editor.stopEditing();
            }


            public void cancelEditing() throws VetoException
            {
                // A VetoException thrown by the wrapped editor passes straight through to the
                // caller.
                editor.cancelEditing();
            }


            public Component getPane()
            {
                return pane;
            }
        };
    }    


    /**
     * @return a selector, that delegates all the activity to the given 'selector' argument, except returning
     * from the <code>getPane()</code> method the given argument - another pane.
     */
    public static <E> Selector<E> replaceSelectorPane(final Selector<E> selector, final JComponent pane)
    {
        // Only getPane is answered locally; getControl and every selection and listener method go
        // to the wrapped selector.
        return new Selector<E>()
        {
            public E getSelectedItem()
            {
                return selector.getSelectedItem();
            }

            public void setSelectedItem(E item) throws VetoException
            {
                // If the wrapped selector vetoes, the exception reaches the caller and the wrapper
                // has nothing of its own to roll back.
                selector.setSelectedItem(item);
            }

            public int getSelectedItemCount()
            {
                return selector.getSelectedItemCount();
            }

            public Collection<E> getSelectedItems()
            {
                return selector.getSelectedItems();
            }

            public void setSelectedItems(Collection<E> items)
            {
                selector.setSelectedItems(items);
            }

            public JComponent getPane()
            {
                return pane;
            }

            public void addSelectionListener(SelectionListener<E> l)
            {
                // Listeners are registered on the wrapped selector, so removing one through either
                // the wrapper or the original has the same effect.
                selector.addSelectionListener(l);
            }

            public void removeSelectionListener(SelectionListener<E> l)
            {
                selector.removeSelectionListener(l);
            }

            public void addObjectSelectionListener(SelectedObjectListener<E> l)
            {
                selector.addObjectSelectionListener(l);
            }

            public void removeObjectSelectionListener(SelectedObjectListener<E> l)
            {
                selector.removeObjectSelectionListener(l);
            }

            public void addVetoableObjectSelectionListener(VetoableSelectedObjectListener<E> l)
            {
                selector.addVetoableObjectSelectionListener(l);
            }

            public void removeVetoableObjectSelectionListener(VetoableSelectedObjectListener<E> l)
            {
                selector.removeVetoableObjectSelectionListener(l);
            }

            public JComponent getControl()
            {
                // getControl is not replaced, so it still returns the wrapped selector's own
                // control even though getPane returns the new component.
                return selector.getControl();
            }
            public void setPopupHandler(SelectorPopupHandler<E> popupHandler)
            {
                // The popup handler is installed on the wrapped selector.
                selector.setPopupHandler(popupHandler);
            }
        };
    }
}
