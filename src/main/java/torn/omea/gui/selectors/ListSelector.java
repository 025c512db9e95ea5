/*
 * Specializes the flat selector for JList. The list's data model is wrapped in a forwarding model
 * that sets ignoreSwingRequests while it relays data events. Selection-model clear, add and remove
 * requests made while those events are handled are therefore dropped. An optional popup handler
 * turns mouse presses and releases into selecting the item under the pointer, then showing its
 * context menu or running its double-click action.
 */
package torn.omea.gui.selectors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import torn.omea.gui.models.lists.ObjectListModel;
import torn.omea.gui.models.sets.ObjectSetModel;

public class ListSelector< O > extends FlatSelector< O >
{
    public ListSelector( JList control, JComponent pane, ObjectListModel< O > mapper, ObjectSetModel< O > selectable )
    {
        super( control, pane, mapper, selectable );
    }

    /**
     * Swaps the list's current model for a wrapper that reads through to it.
     */
    protected void initializeDataModel()
    {
        ((JList)control).setModel( new DataModel( ((JList)control).getModel() ));
    }

    boolean wasPopupHandlerSet= false;

    public void setPopupHandler( final SelectorPopupHandler< O > popupHandler )
    {
        // The handler can be installed once; a second call trips the assertion when assertions are
        // on.
        assert !wasPopupHandlerSet;

        wasPopupHandlerSet= true;

        control.addMouseListener( new MouseAdapter() {
            @Override public void mousePressed( MouseEvent e )
            {
                mouseEvent( (JList)e.getSource(), e, false );
            }

            @Override public void mouseReleased( MouseEvent e )
            {
                mouseEvent( (JList)e.getSource(), e, true );
            }

            private void mouseEvent( JList list, MouseEvent e, boolean released )
            {
                int index= list.locationToIndex( e.getPoint() );
                // locationToIndex returns the nearest row even for a point past the end, so the
                // row's bounds are checked as well.
                if( index!= -1 && !list.getCellBounds( index, index ).contains( e.getPoint() ))
                    index= -1; //below the last item: on no item
                O object= index== -1 ? null : getMapper().getObject( index );

                // Checked once for the clicked item and again after selecting, since the selector
                // may keep a different item.
                if( object== null && !popupHandler.isNullAllowed() )
                    return;

                setSelectedItem( object );

                object= getSelectedItem(); //in case of rejecting request

                if( object== null && !popupHandler.isNullAllowed() )
                    return;

                // The popup trigger is checked on both press and release, because Swing platforms
                // differ on which of the two carries it; a double click acts only on release.
                if( e.isPopupTrigger() ) {
                    JPopupMenu menu= popupHandler.createMenuForObject( object, e.getPoint() );
                    if( menu!= null )
                        showMenuLater( menu, e );
                } else
                    if( e.getClickCount()== 2 && released )
                        popupHandler.performDoubleClick( object );
            }
        });
    }

    public JList getControl()
    {
        return (JList)super.getControl();
    }

    /**
     * Passes elements and size straight through to the wrapped model and re-fires its data events
     * as its own.
     */
    private class DataModel extends AbstractListModel implements ListDataListener
    {
        private final ListModel model;
        public DataModel( ListModel model )
        {
            this.model= model;
            model.addListDataListener( this );
        }

        public Object getElementAt( int index )
        {
            return model.getElementAt( index );
        }

        public int getSize()
        {
            return model.getSize();
        }

        public void contentsChanged( ListDataEvent e )
        {
            // Set around each relay so that selection requests the list makes while handling the
            // event are ignored; the flag is cleared after the listeners return.
            ignoreSwingRequests= true;
            fireContentsChanged( e.getSource(), e.getIndex0(), e.getIndex1() );
            ignoreSwingRequests= false;
        }

        public void intervalAdded( ListDataEvent e )
        {
            ignoreSwingRequests= true;
            fireIntervalAdded( e.getSource(), e.getIndex0(), e.getIndex1() );
            ignoreSwingRequests= false;
        }

        public void intervalRemoved( ListDataEvent e )
        {
            ignoreSwingRequests= true;
            fireIntervalRemoved( e.getSource(), e.getIndex0(), e.getIndex1() );
            ignoreSwingRequests= false;
        }
    }
}
