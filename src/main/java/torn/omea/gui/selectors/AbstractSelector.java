/*
 * Keeps three separate listener lists for a selector of objects of type O: listeners for changes
 * to the selected set, listeners told after the single selected object has changed, and vetoable
 * listeners asked before it changes. Subclasses call the protected fire methods to notify each
 * list in the order its listeners were added. Adding and removing are public, and removing a
 * listener that was never added throws. Each list stays null until its first listener is added.
 */
package torn.omea.gui.selectors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import torn.util.VetoException;

public abstract class AbstractSelector< O > implements Selector< O >
{
    /**
     * A listener added twice is kept twice and notified twice, and each remove takes away one
     * occurrence.
     */
    private List< SelectionListener< O > > selectionListeners= null;

    public void addSelectionListener( SelectionListener< O > l )
    {
        if( selectionListeners== null )
            selectionListeners= new ArrayList< SelectionListener< O > >( 1 );

        selectionListeners.add( l );
    }

    public void removeSelectionListener( SelectionListener< O > l )
    {
        // Throws both when no listener of this kind was ever added and when l is not in the list;
        // matching uses the listener's equals.
        if( selectionListeners== null || !selectionListeners.remove( l ) )
            throw new RuntimeException( "Listener has not been registered" );
    }

    protected void fireSelectionChanged()
    {
        if( selectionListeners!= null )
            for( SelectionListener< O > listener : selectionListeners )
                listener.selectionChanged();
    }

    protected void fireSomeSelectionAdded( Collection< O > items )
    {
        // One read-only view is made and passed to every listener, so no listener can change the
        // caller's collection through it; the view still shows later changes made to items itself.
        Collection< O > unmodifiable= Collections.unmodifiableCollection( items );

        if( selectionListeners!= null )
            for( SelectionListener< O > listener : selectionListeners )
                listener.someSelectionAdded( unmodifiable );
    }

    protected void fireSomeSelectionRemoved( Collection< O > items )
    {
        Collection< O > unmodifiable= Collections.unmodifiableCollection( items );

        if( selectionListeners!= null )
            for( SelectionListener< O > listener : selectionListeners )
                listener.someSelectionRemoved( unmodifiable );
    }


    private List< SelectedObjectListener< O > > selectedObjectListeners= null;

    public void addObjectSelectionListener( SelectedObjectListener< O > l )
    {
        if( selectedObjectListeners== null )
            selectedObjectListeners= new ArrayList< SelectedObjectListener< O > >( 1 );

        selectedObjectListeners.add( l );
    }

    public void removeObjectSelectionListener( SelectedObjectListener< O > l )
    {
        if( selectedObjectListeners== null || !selectedObjectListeners.remove( l ) )
            throw new RuntimeException( "Listener has not been registered" );
    }

    /**
     * last and next are passed on as given, with no check that they differ.
     */
    protected void fireSelectedObjectChanged( O last, O next )
    {
        if( selectedObjectListeners!= null )
            for( SelectedObjectListener< O > listener : selectedObjectListeners )
                listener.selectedObjectChanged( last, next );
    }


    private List< VetoableSelectedObjectListener< O > > vetoableSelectedObjectListeners= null;

    public void addVetoableObjectSelectionListener( VetoableSelectedObjectListener< O > l )
    {
        if( vetoableSelectedObjectListeners== null )
            vetoableSelectedObjectListeners= new ArrayList< VetoableSelectedObjectListener< O > >( 1 );

        vetoableSelectedObjectListeners.add( l );
    }

    public void removeVetoableObjectSelectionListener( VetoableSelectedObjectListener< O > l )
    {
        if( vetoableSelectedObjectListeners== null || !vetoableSelectedObjectListeners.remove( l ) )
            throw new RuntimeException( "Listener has not been registered" );
    }

    /**
     * A VetoException from any listener stops the loop and reaches the caller, so later listeners
     * are not asked, and listeners asked earlier get no notice that the change was refused.
     */
    protected void fireSelectedObjectWillChange( O last, O next )
    throws VetoException
    {
        if( vetoableSelectedObjectListeners!= null )
            for( VetoableSelectedObjectListener< O > listener : vetoableSelectedObjectListeners )
                listener.selectedObjectWillChange( last, next );
    }
}
