/*
 * Supplies default display attributes for objects, such as a title from toString, no icon and
 * plain font style, for subclasses to override, and relays change notifications to registered
 * listeners. Changes reported to objectChanged are passed on only for objects the optional space
 * accepts, while allObjectsChanged always passes through. extractTitle exposes the title as a
 * read-only function model that shares this presentation's listeners and transfer state.
 * connectToFunction subscribes the presentation to a function's changes and hands the function to
 * useAnotherTransfers.
 */
package torn.omea.gui.models.presentation;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;

import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.ObjectChangesListener;
import torn.omea.gui.models.ObjectChangesSupport;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ObjectTransferListener;
import torn.omea.gui.models.ObjectTransferState;
import torn.omea.gui.models.ObjectTransferSupport;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.Spaces;

/**
 * Subclasses override only the attributes they need; each getter here returns a neutral default.
 */
public abstract class AbstractPresentation<O>
    extends ObjectTransferSupport
    implements ObjectPresentation<O>, ObjectChangesListener<O>
{
    /**
     * A null space makes isValid accept every object.
     */
    public AbstractPresentation() { this(null); }

    public AbstractPresentation(ObjectSpace space) {
        this.space = space;
        // Change support is built over Spaces.anything whatever space is given; filtering by space
        // happens in objectChanged instead.
        changesSupport = new ObjectChangesSupport<O>(Spaces.anything);
    }

    private final ObjectSpace space;

    public boolean isValid(O object) { return space == null || space.isValid(object); }

    /**
     * A null object gets a null title instead of failing on toString.
     */
    public String getTitle(O object) throws ResultUnavailableException { return object != null ? object.toString() : null; }
    public Icon getIcon(O object) throws ResultUnavailableException { return null; }
    public Icon getFlag(O object) throws ResultUnavailableException { return null; }
    public String getInfo(O object) throws ResultUnavailableException { return null; }
    public String getHint(O object) throws ResultUnavailableException { return null; }
    public Color getColor(O object) throws ResultUnavailableException { return null; }
    public int getStyle(O object) throws ResultUnavailableException { return Font.PLAIN; }

    private ObjectFunctionModel<O, String> extractedTitle;
    /**
     * Built once on first call and then reused, so each call returns the same model and listeners
     * added through it stay attached to this presentation.
     */
    public ObjectFunctionModel<O, String> extractTitle()
    {
        if (extractedTitle == null)
            extractedTitle = new ObjectFunctionModel<O, String>() {
                public ObjectSpace getParameterSpace() { return Spaces.anything; }
                public ObjectSpace getResultSpace() { return Spaces.string(); }
                public boolean isEditable() { return false; }

                // The title is recomputed on each call through getTitle, so a subclass overriding
                // getTitle changes what this model reports.
                public String getResult(O o) throws ResultUnavailableException {
                    return AbstractPresentation.this.getTitle(o);
                }

                // The model reports itself as not editable, and values passed here are ignored.
                public void updateResult(O o, Object value) {
                }

                // Transfer state and both kinds of listener are forwarded to the enclosing
                // presentation, so the title model keeps no listener lists of its own.
                public ObjectTransferState getObjectTransferState() {
                    return AbstractPresentation.this.getObjectTransferState();
                }

                public void addObjectTransferListener(ObjectTransferListener l) {
                    AbstractPresentation.this.addObjectTransferListener(l);
                }

                public void removeObjectTransferListener(ObjectTransferListener l) {
                    AbstractPresentation.this.removeObjectTransferListener(l);
                }

                public void addObjectChangesListener(ObjectChangesListener<? super O> l) {
                    AbstractPresentation.this.addObjectChangesListener(l);
                }

                public void removeObjectChangesListener(ObjectChangesListener<? super O> l) {
                    AbstractPresentation.this.removeObjectChangesListener(l);
                }
            };

        return extractedTitle;
    }

    // Changes support

    private final ObjectChangesSupport<O> changesSupport;

    public void addObjectChangesListener(ObjectChangesListener<? super O> l) { changesSupport.addObjectChangesListener(l); }
    public void removeObjectChangesListener(ObjectChangesListener<? super O> l) { changesSupport.removeObjectChangesListener(l); }
    /**
     * Changes for objects the space rejects are dropped here, so listeners only hear of objects
     * isValid accepts.
     */
    public void objectChanged(O object) { if (isValid(object)) changesSupport.objectChanged(object); }
    public void allObjectsChanged() { changesSupport.allObjectsChanged(); }

    /**
     * After this call each change the function reports arrives at objectChanged and is re-fired,
     * after the isValid check, to this presentation's listeners.
     */
    public void connectToFunction(ObjectFunctionModel<O, ?> function)
    {
        function.addObjectChangesListener(this);
        useAnotherTransfers(function);
    }
}
