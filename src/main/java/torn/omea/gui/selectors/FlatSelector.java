/*
 * Connects a Swing JList or JTable to the object-based selection of AdvancedSelector. The
 * control's ListSelectionModel is replaced by an inner model that turns index ranges into objects
 * through the list mapper and keeps the selection in the selector itself. The selector's change
 * callbacks are overridden to widen a pending index range and fire one ListSelectionEvent over it.
 * During a Swing-started change, ignoreEvents holds those fires back so the request fires once,
 * after the selector is updated. When no selectable set is given, objects known to the mapper
 * count as selectable.
 */
package torn.omea.gui.selectors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import torn.omea.gui.models.Spaces;
import torn.omea.gui.models.lists.ObjectListListener;
import torn.omea.gui.models.lists.ObjectListModel;
import torn.omea.gui.models.sets.AbstractObjectSetModel;
import torn.omea.gui.models.sets.ObjectSetModel;

public abstract class FlatSelector< O > extends AdvancedSelector< O >
{
    private final ObjectListModel< O > mapper;
    public ObjectListModel< O > getMapper()
    {
        return mapper;
    }


    /**
     * Holds no selected indexes of its own, only listeners, the anchor and the pending dirty range
     * min..max, which is -1..-1 when nothing is pending.
     */
    private class SelectionModel implements ListSelectionModel
    {
        private final List< ListSelectionListener > listeners= new ArrayList< ListSelectionListener >();
        private int min= -1;
        private int max= -1;
        private int adjustedMin= -1; //the range changed while the value is adjusting
        private int adjustedMax= -1;

        public void addListSelectionListener( ListSelectionListener l )
        {
            listeners.add( l );
        }

        public void removeListSelectionListener( ListSelectionListener l )
        {
            if( !listeners.remove( l ) )
                throw new RuntimeException( "Listener has not been registered" );
        }

        private void fireSelectionUpdate()
        {
            // An empty or reset range produces no event.
            if( max< 0 || min> max ) //nothing pending
                return;

            ListSelectionEvent e= new ListSelectionEvent(
                this, Math.max( min, 0 /*just in case*/), max, valueIsAdjusting );

            // While adjusting, the union of every fired range is kept, e.g. ranges 3..5 then 1..2
            // leave adjustedMin 1 and adjustedMax 5, so the closing event covers both.
            if( valueIsAdjusting ){ //kept for the final event
                adjustedMin= adjustedMin== -1 ? e.getFirstIndex() : Math.min( adjustedMin, e.getFirstIndex() );
                adjustedMax= Math.max( adjustedMax, max );
            }

            // Resetting before notifying means a listener that changes the selection starts a new
            // range rather than re-reporting this one.
            max= min= -1; //just in case of event manipulating listeners

            for( ListSelectionListener l : listeners )
                l.valueChanged( e );
        }

        /**
         * Widens the pending range to include i, e.g. marking 4 then 2 gives 2..4.
         */
        private void extendSelectionUpdate( int i )
        {
            if( i== -1 )
                return; //interfejs na to pozwala
            min= min== -1 ? i : Math.min( min, i );
            max= Math.max( max, i );
        }

        /**
         * Marks the rows selected before a replacement so that rows losing selection are reported
         * too; items the mapper cannot place give -1 and are skipped.
         */
        private void checkCurrentSelection()
        {
            for( O item : getSelectedItems() )
                extendSelectionUpdate( mapper.getIndex( item ) );
        }

        public void clearSelection()
        {
            if( ignoreSwingRequests )
                return;

            // Must run before the selection is cleared, while the old items can still be read.
            checkCurrentSelection();
            // With ignoreEvents set, the fire overrides only widen the range, and the single event
            // is sent by fireSelectionUpdate below.
            ignoreEvents= true;
            setSelectedItems( Collections.< O >emptySet() );
            ignoreEvents= false;
            fireSelectionUpdate();
        }

        private int anchor= -1;
        public int getAnchorSelectionIndex()
        {
            return anchor;
        }

        public int getLeadSelectionIndex()
        {
            // The lead is the selector's single selected item mapped to its row, which is why
            // setLeadSelectionIndex has nothing to store.
            O selected= getSelectedItem();
            return selected== null ? -1 : mapper.getIndex( selected );
        }

        public int getMaxSelectionIndex()
        {
            int max= -1;
            for( O item : getSelectedItems() )
                max= Math.max( max, mapper.getIndex( item ));

            return max;
        }

        public int getMinSelectionIndex()
        {
            int min= Integer.MAX_VALUE;
            for( O item : getSelectedItems() )
                min= Math.min( min, mapper.getIndex( item ));

            // The MAX_VALUE start value survives only for an empty selection, reported as -1.
            return min== Integer.MAX_VALUE ? -1 : min;
        }

        public int getSelectionMode()
        {
            return isMultipleSelectionEnabled() ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION;
        }

        boolean valueIsAdjusting= false;
        public boolean getValueIsAdjusting()
        {
            return valueIsAdjusting;
        }

        /**
         * Reports the inserted rows and shifts an anchor at or after the insertion point, e.g.
         * anchor 5 with 2 rows inserted at 3 becomes 7 and the event covers 3..7.
         */
        public void insertIndexInterval( int index, int length, boolean before )
        {
            extendSelectionUpdate( index );
            extendSelectionUpdate( index + length-1 );

            if( anchor> index || (anchor== index && before) ){
                extendSelectionUpdate( anchor );
                anchor+= length;
                extendSelectionUpdate( anchor );
            }
            fireSelectionUpdate();
        }

        public boolean isSelectedIndex( int index )
        {
            return isSelected( mapper.getObject( index ));
        }

        public boolean isSelectionEmpty()
        {
            return getSelectedItemCount()== 0;
        }

        /**
         * An anchor before the removed rows is untouched, one inside them is cleared without an
         * event, and one after them moves down by the removed count, e.g. anchor 9 with rows 2..4
         * removed becomes 6 and the event covers 6..9.
         */
        public void removeIndexInterval( int index0, int index1 )
        {
            int min= Math.min( index0, index1 );
            int max= Math.max( index0, index1 );
            if( anchor< min )
                return; //no operation
            else if( anchor<= max )
                anchor= -1;
            else {
                extendSelectionUpdate( anchor );
                anchor-= max-min+1;
                extendSelectionUpdate( anchor );

                fireSelectionUpdate();
            }
        }

        /**
         * Besides returning the rows' objects in ascending order, moves the anchor to index0 and
         * marks the whole interval dirty.
         */
        private List< O > getObjectsFromInterval( int index0, int index1 )
        {
            anchor= index0;

            int min= Math.min( index0, index1 );
            int max= Math.max( index0, index1 );

            extendSelectionUpdate( min );
            extendSelectionUpdate( max );

            List< O > list= new ArrayList< O >( max-min+1 );
            for( int i= min; i<= max; ++i )
                list.add( mapper.getObject( i ));
            return list;
        }

        public void removeSelectionInterval( int index0, int index1 )
        {
            if( ignoreSwingRequests )
                return;

            ignoreEvents= true;
            removeSelectedItems( getObjectsFromInterval( index0, index1 ));
            ignoreEvents= false;
            fireSelectionUpdate();
        }

        public void setSelectionInterval( int index0, int index1 )
        {
            // Old rows are marked before the new interval replaces them, so both deselected and
            // newly selected rows fall inside the one event.
            checkCurrentSelection();
            ignoreEvents= true;
            setSelectedItems( getObjectsFromInterval( index0, index1 ));
            ignoreEvents= false;
            fireSelectionUpdate();
        }

        public void addSelectionInterval( int index0, int index1 )
        {
            if( ignoreSwingRequests )
                return;

            ignoreEvents= true;
            addSelectedItems( getObjectsFromInterval( index0, index1 ));
            ignoreEvents= false;
            fireSelectionUpdate();
        }

        public void setAnchorSelectionIndex( int index )
        {
            if( anchor!= -1 )
                extendSelectionUpdate( anchor );
            anchor= index;
            if( anchor!= -1 )
                extendSelectionUpdate( anchor );
            fireSelectionUpdate();
        }

        public void setLeadSelectionIndex( int index )
        {
            //no business
        }

        public void setSelectionMode( int selectionMode )
        {
            //no business, the mode follows isMultipleSelectionEnabled()
        }

        public void setValueIsAdjusting( boolean valueIsAdjusting )
        {
            // Only the change from adjusting to not adjusting sends the accumulated range;
            // entering adjustment or repeating a value fires nothing.
            boolean ended= this.valueIsAdjusting && !valueIsAdjusting;
            this.valueIsAdjusting= valueIsAdjusting;
            if( ended ){ //one final event over all that changed while adjusting
                extendSelectionUpdate( adjustedMin );
                extendSelectionUpdate( adjustedMax );
                adjustedMin= adjustedMax= -1;
                fireSelectionUpdate();
            }
        }
    }

    /**
     * For changes made through the selector, the rows of the old and new item are marked and fired
     * at once; inside a Swing request the fire is left to the selection model.
     */
    @Override protected void fireSelectedObjectChanged( O oldItem, O newItem )
    {
        if( oldItem!= null )
            selectionModel.extendSelectionUpdate( mapper.getIndex( oldItem ));
        if( newItem!= null )
            selectionModel.extendSelectionUpdate( mapper.getIndex( newItem ));

        if( !ignoreEvents )
            selectionModel.fireSelectionUpdate();

        super.fireSelectedObjectChanged( oldItem, newItem );
    }

    /**
     * The extent of a whole-selection change is unknown, so the range is marked from 0 up to
     * Integer.MAX_VALUE.
     */
    @Override protected void fireSelectionChanged()
    {
        if( !ignoreEvents ) {
            selectionModel.extendSelectionUpdate( 0 );
            selectionModel.extendSelectionUpdate( Integer.MAX_VALUE /*allow unknown*/);
            selectionModel.fireSelectionUpdate();
        }
        super.fireSelectionChanged();
    }

    @Override protected void fireSomeSelectionAdded( Collection< O > items )
    {
        for( O item : items )
            selectionModel.extendSelectionUpdate( mapper.getIndex( item ));

        if( !ignoreEvents )
            selectionModel.fireSelectionUpdate();

        super.fireSomeSelectionAdded( items );
    }


    @Override protected void fireSomeSelectionRemoved( Collection< O > items )
    {
        for( O item : items )
            selectionModel.extendSelectionUpdate( mapper.getIndex( item ));

        if( !ignoreEvents )
            selectionModel.fireSelectionUpdate();

        super.fireSomeSelectionRemoved( items );
    }


    /**
     * While true, the selection model drops Swing's clear, add and remove interval requests.
     */
    protected boolean ignoreSwingRequests= false;
    /**
     * Set only around selector updates started by the selection model, so the fire overrides add
     * to the range without firing early.
     */
    private boolean ignoreEvents= false;
    private SelectionModel selectionModel;

    protected FlatSelector( JList control, JComponent pane, ObjectListModel< O > mapper, ObjectSetModel< O > selectable )
    {
        // A null selectable set is replaced by one backed by the mapper.
        super( control, pane, selectable!= null ? selectable : new AllElementsSelectable< O >( mapper ));
        this.mapper= mapper;
        control.setSelectionModel( selectionModel= new SelectionModel() );
    }


    protected FlatSelector( JTable control, JComponent pane, ObjectListModel< O > mapper, ObjectSetModel< O > selectable )
    {
        super( control, pane, selectable!= null ? selectable : new AllElementsSelectable< O >( mapper ));
        this.mapper= mapper;
        control.setSelectionModel( selectionModel= new SelectionModel() );
    }


    /**
     * A selectable set whose membership is the mapper's list, with list insertions, removals and
     * content changes passed on as set events.
     */
    private static class AllElementsSelectable< O > extends AbstractObjectSetModel< O > implements ObjectListListener< O >
    {
        private final ObjectListModel< O > list;

        public AllElementsSelectable( ObjectListModel< O > list )
        {
            super( Spaces.anything );
            this.list= list;
            list.addObjectListListener( this );
        }

        public boolean contains( Object object )
        {
            // An object is in the set exactly when the list can give it an index.
            return list.getIndex( object )!= -1;
        }

        public void resetAll()
        {
        }

        public void startLazyLoading()
        {
        }

        /**
         * Membership is answered by contains from the list, so no object set is built here, and
         * this throws if called.
         */
        protected Set< O > createObjects()
        {
            throw new RuntimeException( "Shoult not be internally invoked" );
        }

        public void contentChanged( ObjectListModel source )
        {
            fireContentChanged();
        }

        public void objectInserted( ObjectListModel source, int index, O object )
        {
            fireObjectInserted( object );
        }

        public void objectRemoved( ObjectListModel source, int index, O object )
        {
            fireObjectRemoved( object );
        }
    }
}
