/*
 * Maintains the set of objects reached by following a path reference from each object of a source
 * set, holding each distinct target once. It listens both to the source set, for insertions,
 * removals and content resets, and to the path function, for objects whose target changed, and
 * routes these through checkObject or a full refreshLocal. sourceToTarget remembers each source
 * object's current target and targetToCount counts how many source objects share it, so a target
 * leaves the set only when its last source does. Lazy loading and reset are forwarded to the
 * source.
 */
package torn.omea.gui.models.sets;

import java.util.HashMap;
import java.util.Set;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.functions.OmeaFunctions;
import torn.omea.framework.functions.Reference;
import torn.omea.framework.models.OmeaObjectSetModel;
import torn.omea.framework.models.OmeaToFunctionBridge;
import torn.omea.gui.models.ObjectChangesListener;
import torn.omea.gui.models.ResultUnavailableException;
import torn.util.Int;

public class AccessedSetModel2 extends OmeaObjectSetModel implements ObjectSetListener<OmeaObjectId>,
                                                                     ObjectChangesListener<OmeaObjectId>
{
    private final OmeaObjectSetModel source;
    private final OmeaToFunctionBridge feature;
    private boolean loaded = false;

    public AccessedSetModel2(OmeaObjectSetModel source, String path)
    {
        // The string form is resolved into a reference over the source's pool.
        this(source, OmeaFunctions.path(source.getPool(), path));
    }

    public AccessedSetModel2(OmeaObjectSetModel source, Reference path)
    {
        // The model's pool is the path's result pool, since its members are targets rather than
        // source objects.
        super(source.getContext(), path.getResultPool());

        this.source = source;
        this.feature = new OmeaToFunctionBridge(source, source.getContext(), path);

        // Listeners are registered before the initial refreshLocal, so the maps are filled from
        // the source's contents at construction.
        source.addObjectSetListener(this);
        feature.addObjectChangesListener(this);

        useAnotherTransfers(source);
        useAnotherTransfers(feature);

        refreshLocal();
    }

    /**
     * Holds an entry only for source objects whose target was non-null and available at their last
     * check.
     */
    private final HashMap<OmeaObjectId, OmeaObjectId> sourceToTarget = new HashMap<OmeaObjectId, OmeaObjectId>();
    /**
     * Reference count per target; an entry exists only while its count is at least one. For
     * example, if a and b both lead to t, t has count 2; removing a leaves 1 with no event, and
     * removing b drops it to 0, removes t and fires its removal.
     */
    private final HashMap<OmeaObjectId, Int> targetToCount = new HashMap<OmeaObjectId, Int>();

    /**
     * A live key-set view, so the model's contents follow the count map without copying.
     */
    protected Set<OmeaObjectId> createObjects() { return targetToCount.keySet(); }

    public void resetAll()
    {
        loaded = false;
        source.resetAll();
    }

    public void startLazyLoading()
    {
        // Forwarded only once until resetAll clears the flag again.
        if (loaded) return;
        loaded = true;
        source.startLazyLoading();
    }

    private void refreshLocal()
    {
        sourceToTarget.clear();
        targetToCount.clear();
        // Listeners are told the content changed while the maps are empty, then receive one
        // insertion per distinct target as the source is scanned again.
        fireContentChanged();

        for (OmeaObjectId omeaObjectId : source.getObjects())
            checkObject(omeaObjectId, true);
    }

    private void checkObject(OmeaObjectId id, boolean shouldBe)
    {
        // Previous target of this source object, or null if it had none.
        OmeaObjectId target = sourceToTarget.get(id);

        // When the object should be present its target is looked up; a null or unavailable result
        // falls through to the removal step below, so such an object counts as absent.
        if (shouldBe)
            try
            {
                OmeaObjectId newTarget = (OmeaObjectId) feature.getResult(id);

                if (newTarget != null)
                {
                    // The else binds to the equals test: an unchanged target returns without
                    // events, while a different one releases the old target first.
                    if (target != null)
                        if (newTarget.equals(target)) return;
                        else if (--targetToCount.get(target).value == 0)
                        {
                            sourceToTarget.remove(id);
                            targetToCount.remove(target);
                            fireObjectRemoved(target);
                        }

                    // Records the new target and either creates its count at 1, firing an
                    // insertion, or raises the existing count without an event.
                    sourceToTarget.put(id, newTarget);
                    Int counter = targetToCount.get(newTarget);
                    if (counter == null)
                    {
                        targetToCount.put(newTarget, new Int(1));
                        fireObjectInserted(newTarget);
                    }
                    else
                        counter.value++;

                    return;
                }
            }
            catch (ResultUnavailableException e)
            {
            }

        // Reached when the object should be absent or has no target; the old target's count drops
        // and it is removed, with an event, only at zero.
        if (target != null)
        {
            sourceToTarget.remove(id);
            if (--targetToCount.get(target).value == 0)
            {
                targetToCount.remove(target);
                fireObjectRemoved(target);
            }
        }
    }

    public void contentChanged() { refreshLocal(); }
    public void objectInserted(OmeaObjectId object) { checkObject(object, true); }
    public void objectRemoved(OmeaObjectId object) { checkObject(object, false); }
    public void allObjectsChanged() { refreshLocal(); }
    /**
     * A changed object is re-evaluated only while the source still contains it; otherwise its
     * mapping is dropped.
     */
    public void objectChanged(OmeaObjectId object) { checkObject(object, source.contains(object)); }
}
