/*
 * Tracks a set of selected objects plus one current object, and keeps them in step with an
 * ObjectSetModel of selectable objects that it listens to. Selected objects that leave the model
 * are parked in backSelection and put back when the model contains them again. The current object
 * likewise moves to backSelected when a data change drops it, and returns once it is selected
 * again. The selection-setting methods clear this backlog first, fire set listeners, then call
 * checkSelected(true) to settle the current object. In single-selection mode each add keeps the
 * set to one item.
 */
package torn.omea.gui.selectors;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import torn.omea.gui.models.sets.ObjectSetListener;
import torn.omea.gui.models.sets.ObjectSetModel;
import torn.util.VetoException;

public abstract class AdvancedSelector< O > extends AbstractSelector< O > implements ObjectSetListener< O >
{
    private final Set< O > selection= new HashSet< O >();
    /**
     * Objects that should be selected but are not in the model now: those dropped by removals or
     * content changes, and those passed to setSelectedItems that the model lacked.
     */
    private final Set< O > backSelection= new HashSet< O >();
    /**
     * Live read-only view, returned to callers and fired as is; it changes whenever selection
     * does.
     */
    private final Collection< O > unmodifiableSelection= Collections.unmodifiableSet( selection );
    private O selected= null;
    /**
     * The current object that a data change deselected, restored by checkSelected once it is in
     * selection again; null when nothing is waiting.
     */
    private O backSelected= null;

    private void clearBackstage()
    {
        backSelection.clear();
        backSelected= null;
    }


    protected final JComponent control;
    protected final JComponent pane;
    private final ObjectSetModel< O > selectable;

    /**
     * Registers as a model listener and then calls initializeDataModel, which runs before any
     * subclass constructor body or subclass field initializer. A null model is accepted, and
     * setSelectedItems then takes every item.
     */
    protected AdvancedSelector( JComponent control, JComponent pane, ObjectSetModel< O > selectable )
    {
        this.control= control;
        this.pane= pane;
        this.selectable= selectable;
        if( selectable!= null )
            selectable.addObjectSetListener( this );
        initializeDataModel();
    }

    protected abstract void initializeDataModel();

    /**
     * Works in two passes: selected items the model no longer contains move to backSelection, and
     * waiting items it now contains return to selection. In single-selection mode each return
     * clears selection first, so only the last one iterated stays. One selectionChanged event
     * covers all of it.
     */
    public void contentChanged()
    {
        boolean selectionChanged= false;
        List< O > selectedToBack= null;

        for( Iterator< O > i= selection.iterator(); i.hasNext(); ) {
            O object= i.next();
            if( !selectable.contains( object ) ) {
                i.remove();
                if( selectedToBack== null )
                    selectedToBack= new LinkedList< O >();
                selectedToBack.add( object );
                selectionChanged= true;
            }
        }

        for( Iterator< O > i= backSelection.iterator(); i.hasNext(); ) {
            O object= i.next();
            if( selectable.contains( object ) ) {
                i.remove();
                if( !multipleSelectionEnabled )
                    selection.clear();
                selection.add( object );
                selectionChanged= true;
            }
        }

        // Added only after the restore pass, so that pass sees the backlog as it was before this
        // call.
        if( selectedToBack!= null )
            backSelection.addAll( selectedToBack );

        if( selectionChanged )
            fireSelectionChanged();

        checkSelected( false );
    }

    /**
     * Takes the first element in HashSet order, so which element is returned is not fixed;
     * subclasses may override to choose.
     */
    protected O defaultObject()
    {
        return selection.isEmpty() ? null : selection.iterator().next();
    }

    /**
     * When selected has left the set, a user action moves it to defaultObject and forgets
     * backSelected, while a data change clears it and keeps it in backSelected. When selected is
     * null, backSelected is restored if it is in the set again; otherwise, if nothing is waiting,
     * defaultObject is taken. Each branch fires the vetoable notice before assigning, so a veto
     * leaves every field unchanged and is swallowed.
     */
    private void checkSelected( boolean userAction )
    {
        if( selected!= null ) {
            if( !selection.contains( selected ) )
                if( userAction ) {
                    O defaultObject= defaultObject();
                    try {
                        fireSelectedObjectWillChange( selected, defaultObject );
                        backSelected= null;
                        O old= selected;
                        selected= defaultObject;
                        fireSelectedObjectChanged( old, selected );
                    }
                    catch( VetoException e ) {
                    }
                } else
                    try {
                        fireSelectedObjectWillChange( selected, null );
                        backSelected= selected;
                        selected= null;
                        fireSelectedObjectChanged( backSelected, null );
                    }
                    catch( VetoException e ) {
                    }
        } else
            if( backSelected!= null && selection.contains( backSelected ) )
                try {
                    fireSelectedObjectWillChange( selected, backSelected );
                    O old= selected;
                    selected= backSelected;
                    backSelected= null;
                    fireSelectedObjectChanged( old, selected );
                }
                catch( VetoException e ) {
                }
            else if( backSelected== null && !selection.isEmpty() ) {
                O defaultObject= defaultObject();
                try {
                    fireSelectedObjectWillChange( null, defaultObject );
                    selected= defaultObject;
                    fireSelectedObjectChanged( null, selected );
                }
                catch( VetoException e ) {
                }
            }
    }

    /**
     * Only objects waiting in backSelection matter. In single-selection mode with something
     * already selected, the object leaves the backlog without being selected, and checkSelected is
     * not called.
     */
    public void objectInserted( O object )
    {
        if( !backSelection.contains( object ) )
            return;
        backSelection.remove( object );
        if( !multipleSelectionEnabled && !selection.isEmpty() )
            return; //no row selection on data insert
        selection.add( object );

        fireSomeSelectionAdded( Collections.singleton( object ));
        checkSelected( false );
    }

    /**
     * checkSelected runs even when object was not selected, so a waiting backSelected or an empty
     * current object can still be settled.
     */
    public void objectRemoved( O object )
    {
        if( selection.contains( object ) ) {
            selection.remove( object );
            backSelection.add( object );

            fireSomeSelectionRemoved( Collections.singleton( object ));
        }
        checkSelected( false );
    }

    /**
     * Makes room for the next add in single-selection mode and reports one element as removed.
     */
    private void clearIfSingleSelection()
    {
        if( !multipleSelectionEnabled && !selection.isEmpty() ) {
            Collection< O > old= Collections.singleton( selection.iterator().next() );
            selection.clear();
            fireSomeSelectionRemoved( old );
        }
    }

    public O getSelectedItem()
    {
        return selected;
    }

    public void setSelectedItem( O item )
    {
        // null means an empty selection, not a selection that holds null.
        setSelectedItems( item== null ? Collections.< O >emptySet() : Collections.singleton( item ));
    }

    protected void addSelectedItem( O item )
    {
        clearBackstage();
        clearIfSingleSelection();
        selection.add( item );
        fireSomeSelectionAdded( Collections.singleton( item ));
        checkSelected( true );
    }

    protected void removeSelectedItem( O item )
    {
        clearBackstage();
        selection.remove( item );
        // The removal is fired even when item was not in the set.
        fireSomeSelectionRemoved( Collections.singleton( item ));
        checkSelected( true );
    }

    protected void addSelectedItems( Collection< O > items )
    {
        clearBackstage();
        clearIfSingleSelection();
        if( multipleSelectionEnabled ) {
            selection.addAll( items );
            fireSomeSelectionAdded( items );
        } else {
            // Takes a single item; items must not be empty here, or next() throws
            // NoSuchElementException.
            O one= items.iterator().next();
            selection.add( one );
            fireSomeSelectionAdded( Collections.singleton( one ));
        }
        checkSelected( true );
    }

    protected void removeSelectedItems( Collection< O > items )
    {
        clearBackstage();
        selection.removeAll( items );
        fireSomeSelectionRemoved( items );
        checkSelected( true );
    }

    public int getSelectedItemCount()
    {
        return selection.size();
    }

    public boolean isSelected( O object )
    {
        return selection.contains( object );
    }

    public Collection< O > getSelectedItems()
    {
        return unmodifiableSelection;
    }

    public void setSelectedItems( Collection< O > items )
    {
        clearBackstage();
        // Copied because selection is cleared next, and the unmodifiable view would then be empty
        // when listeners read it.
        List< O > old= selection.isEmpty() ? null : new ArrayList< O >( selection );
        selection.clear();

        if( old!= null )
            fireSomeSelectionRemoved( old );

        // Items the model lacks go to backSelection and become selected once inserted. In
        // single-selection mode the loop stops at the first accepted item, so later items are
        // neither selected nor backlogged. Example in multiple mode, with model {A,B} and items
        // [A,C,B]: the selection becomes {A,B}, the backlog {C}, and one added event reports
        // {A,B}.
        for( O object : items )
            if( selectable== null || selectable.contains( object ) ) {
                selection.add( object );
                if( !multipleSelectionEnabled ) { //single
                    fireSomeSelectionAdded( Collections.singleton( object ));
                    break;
                }
            } else
                backSelection.add( object );

        // Fired even when no item was accepted, with an empty view.
        if( multipleSelectionEnabled )
            fireSomeSelectionAdded( unmodifiableSelection );

        checkSelected( true );
    }


    public JComponent getControl()
    {
        return control;
    }

    public JComponent getPane()
    {
        return pane;
    }

    private boolean autoSelectionEnabled= false;
    public boolean isAutoSelectionEnabled()
    {
        return autoSelectionEnabled;
    }

    public void setAutoSelectionEnabled( boolean autoSelectionEnabled )
    {
        this.autoSelectionEnabled= autoSelectionEnabled;
    }


    private boolean multipleSelectionEnabled= false;

    /**
     * Switching to single mode trims the set to the current object, or empties it when there is
     * none; switching multiple mode on changes nothing else.
     */
    public void setMultipleSelectionEnabled( boolean enable )
    {
        multipleSelectionEnabled= enable;
        if( !multipleSelectionEnabled )
            setSelectedItem( selected );
    }

    public boolean isMultipleSelectionEnabled()
    {
        return multipleSelectionEnabled;
    }

    /**
     * invokeLater runs this after the current event is handled; the menu appears at the event's x
     * and y, taken as coordinates within control.
     */
    protected void showMenuLater( final JPopupMenu menu, final MouseEvent e )
    {
        SwingUtilities.invokeLater( new Runnable() {
            public void run()
            {
                SwingUtilities.windowForComponent( control ).toFront();
                control.requestFocus();
                menu.show( control, e.getX(), e.getY() );
            }
        });
    }
}
