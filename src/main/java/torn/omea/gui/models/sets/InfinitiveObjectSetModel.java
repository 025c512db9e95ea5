/*
 * Provides one shared set model that claims to contain every object while reporting a count of
 * zero, a null object collection, no space and no transfer state. Because getObjects returns null,
 * callers can only test membership through contains. Listeners are discarded, so it fires no
 * events.
 */
package torn.omea.gui.models.sets;

import java.util.Set;

import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.ObjectTransferListener;
import torn.omea.gui.models.ObjectTransferState;

public class InfinitiveObjectSetModel<O>
    implements ObjectSetModel<O>
{
    private InfinitiveObjectSetModel() {}

    private static final InfinitiveObjectSetModel thisInstance = new InfinitiveObjectSetModel();
    public static InfinitiveObjectSetModel getInstance() { return thisInstance; }

    public boolean contains(Object object) { return true; }
    public int getObjectCount() { return 0; }
    public Set<O> getObjects() { return null; }
    public ObjectSpace getSpace() { return null; }
    public void removeObjectSetListener(ObjectSetListener<? super O> l) {}
    public void resetAll() {}
    public void startLazyLoading() {}
    public void addObjectTransferListener(ObjectTransferListener l) {}
    public ObjectTransferState getObjectTransferState() { return null; }
    public void removeObjectTransferListener(ObjectTransferListener l) {}
    public void addObjectSetListener(ObjectSetListener<? super O> l) {}
}
