/*
 * Keeps the set of object ids from one pool that match a filter query, loaded from the context on
 * a background thread and then kept current from committed transactions. Loading batches ids to
 * the Swing event thread the same way as RemoteSetModel, and resetAll cancels a running load by
 * clearing loader. After each commit, deleted ids are removed, while created and changed ids are
 * either fitted against the filter from cached data or, when that is disabled or the data is not
 * cached, queued for BackgroundUpdaterTask, which queries just those ids again. resetAll also
 * drops the current background task, so its pending results are ignored.
 */
package torn.omea.gui.models.sets;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.SwingUtilities;

import torn.dynamic.Dynamic;
import torn.dynamic.MethodInvocation;
import torn.omea.framework.core.ContextListener;
import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.Query;
import torn.omea.framework.core.QueryResult;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.errors.OmeaObjectUnavailableException;
import torn.omea.framework.models.OmeaObjectSetModel;
import torn.omea.framework.queries.Queries;
import torn.omea.framework.transaction.TransactionNotice;
import torn.omea.utils.Threads;
import torn.omea.utils.TimeoutExecutor;

public class SimpleSetModel extends OmeaObjectSetModel implements ContextListener
{
    /**
     * Passed unchanged to context.select on each full load; background fitting does not use it.
     */
    private final int maxAllowed;
    /**
     * When true, created and changed ids are first tested with filter.fitsCached before any
     * background query.
     */
    private final boolean useLocalFitting;
    /**
     * When true, loaded ids are held back until the query ends and delivered in one batch.
     */
    private final boolean instantLoading;

    /**
     * Defaults: maxAllowed 0, local fitting on, batched loading.
     */
    public SimpleSetModel(OmeaContext context, Query initialFilter) { this(context, initialFilter, 0, true, false); }

    public SimpleSetModel(OmeaContext context, Query initialFilter,
                          int maxAllowed, boolean useLocalFitting, boolean instantLoading)
    {
        super(context, initialFilter.getPool());

        this.maxAllowed = maxAllowed;
        this.useLocalFitting = useLocalFitting;
        this.instantLoading = instantLoading;

        // Context events drive transactionCommited and contextOpened below.
        context.addContextListener(this);
        setFilter(initialFilter);
    }

    public void setEmptyFilter() { setFilter(Queries.none(getPool())); }

    /**
     * Replacing the filter goes through resetAll, discarding the current contents, any running
     * load and any pending background fitting.
     */
    public void setFilter(Query filter)
    {
        // The filter must select from this model's pool; checked only when assertions are enabled.
        assert getPool().equals(filter.getPool());

        this.filter = filter;
        resetAll();
    }

    /**
     * Read by the loader thread and by background fitting, and replaced by setFilter.
     */
    private Query filter;

    private final HashSet objects = new HashSet();
    /**
     * resetAll sets this to null, which makes a running loader stop at its next batch.
     */
    private Thread loader;
    /**
     * Set when a load finishes unsuperseded; startLazyLoading here looks only at loader, not at
     * this flag.
     */
    private boolean loaded;

    protected Set createObjects() { return objects; }

    public void resetAll()
    {
        loaded = false;
        loader = null;
        // Nulling the task makes any background results still pending be ignored, and the next fit
        // creates a fresh task and executor.
        updaterTask = null;
        objects.clear();
        super.resetAll();
    }

    private void handleObject(OmeaObjectId object, boolean shouldBe)
    {
        // Membership already matches, so nothing changes and no event is fired; repeated
        // notifications for the same id therefore fire no duplicates.
        if (objects.contains(object) == shouldBe) return;

        if (shouldBe)
        {
            objects.add(object);
            fireObjectInserted(object);
        }
        else
        {
            objects.remove(object);
            fireObjectRemoved(object);
        }
    }

    public void startLazyLoading()
    {
        // Starts at most once per reset, because loader stays non-null after the load ends until
        // resetAll clears it.
        if (loader != null) return;
        // loaderTask is referenced here by name as a string, so renaming it breaks loading.
        loader = Threads.startAsynchronous("DynamicSet asynchronous loader", true, Dynamic.runnable(new MethodInvocation(this, "loaderTask")));
    }

    /**
     * Posts to the event thread in order: transferStarted, then either failure with the error or
     * transferCompleted, then loaded is set only if this thread is still the loader.
     */
    public void loaderTask()
    {
        SwingUtilities.invokeLater(Dynamic.runnable(new MethodInvocation(this, "transferStarted")));

        boolean  stopped;
        try
        {
            stopped = ! loadDataUntilStoped();
        }
        catch (final OmeaException e)
        {
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    transferFailed();
                    transferError(e);
                }
            });

            return;
        }

        SwingUtilities.invokeLater(Dynamic.runnable(new MethodInvocation(this, "transferCompleted")));

        if (stopped) return;

        final Thread thisLoader = Thread.currentThread();

        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                if (thisLoader == loader)
                    SimpleSetModel.this.loaded = true;
            }
        });
    }

    private boolean loadDataUntilStoped() throws OmeaException
    {
        // The whole filter is evaluated once with maxAllowed and the results streamed as ids.
        final QueryResult result = context.select(filter, maxAllowed);
        final Thread thisLoader = Thread.currentThread();
        final ArrayList<OmeaObjectId> awaitingToSendToGUI = new ArrayList<OmeaObjectId>(18);

        int addAtOnce = 1;
        while (result.hasNext())
        {
            awaitingToSendToGUI.add(result.next().getId());

            // With instantLoading every id waits for the final flush; otherwise a flush happens
            // whenever the batch reaches addAtOnce.
            if (instantLoading || awaitingToSendToGUI.size() < addAtOnce) continue;

            try
            {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run()
                    {
                        // Thrown on the event thread after a reset replaced the loader;
                        // invokeAndWait wraps it in InvocationTargetException, which ends this
                        // load below.
                        if (thisLoader != loader) throw new RuntimeException("Stop the thread");

                        while (! awaitingToSendToGUI.isEmpty()) {
                            OmeaObjectId object = awaitingToSendToGUI.remove(awaitingToSendToGUI.size() - 1);

                            if (objects.add(object))
                                fireObjectInserted(object);
                        }
                    }
                });
            }
            catch (InterruptedException e)
            {
            }
            catch (InvocationTargetException e)
            {
                return false;
            }

            // Next batch size: 1 becomes 2, then 3, 5, 8, 12, 18.
            addAtOnce = (int) Math.ceil(1.5 * addAtOnce);
        }

        // Flushes the remainder, which is every id when instantLoading is set.
        if (! awaitingToSendToGUI.isEmpty())
            try
            {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run()
                    {
                        if (thisLoader != loader) throw new RuntimeException("Stop the thread");

                        while (! awaitingToSendToGUI.isEmpty()) {
                            OmeaObjectId object = awaitingToSendToGUI.remove(awaitingToSendToGUI.size() - 1);

                            if (objects.add(object))
                                fireObjectInserted(object);
                        }
                    }
                });
            }
            catch (InterruptedException e)
            {
            }
            catch (InvocationTargetException e)
            {
                return false;
            }

        return true;
    }


    // Background object fitting stuff

    private TimeoutExecutor updater = null;
    /**
     * Identifies the active background task; resetAll nulls it to cancel, and
     * fitObjectInBackground then builds a new task and executor.
     */
    private BackgroundUpdaterTask updaterTask = null;

    /**
     * Queues the id with the executor; the task's performObjects receives collections of such ids.
     */
    private void fitObjectInBackground(OmeaObjectId id) {
        // Executor and task are replaced together whenever the task was cleared, so a cancelled
        // task is never reused.
        if (updaterTask == null) updater = new TimeoutExecutor(50, updaterTask = new BackgroundUpdaterTask());

        updater.addObject(id);
    }

    /**
     * Checks a collection of ids against the current filter with a single query and applies the
     * resulting membership on the event thread.
     */
    class BackgroundUpdaterTask implements TimeoutExecutor.Task {
        public void performObjects(final Collection objects) throws Throwable {
            SwingUtilities.invokeLater(Dynamic.runnable(new MethodInvocation(SimpleSetModel.this, "transferStarted")));

            final HashSet output;
            try
            {
                // Only the given ids are queried, intersected with the filter, so output holds
                // exactly those that still match.
                QueryResult result = context.select(Queries.and(filter, Queries.oneOf(objects)));
                output = new HashSet();

                while (result.hasNext())
                    output.add(result.next().getId());
            }
            catch (final OmeaException e)
            {
                // A failed check reports the error and resets the whole set, which clears it and
                // cancels this task.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run()
                    {
                        transferFailed();
                        transferError(e);
                        resetAll();
                    }
                });

                return;
            }

            // Membership changes are applied on the event thread: ids the query returned are
            // added, the others removed.
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    transferCompleted();

                    // Here objects is the batch parameter, which hides the model's field of the
                    // same name.
                    Iterator iterator = objects.iterator();
                    while (iterator.hasNext())
                    {
                        OmeaObjectId id = (OmeaObjectId) iterator.next();
                        boolean contains = output.contains(id);

                        // User-stopping
                        if (BackgroundUpdaterTask.this != updaterTask) return;

                        // Because the task check runs before every id, a reset during this loop
                        // leaves the remaining ids untouched.
                        handleObject(id, contains);
                    }
                }
            });
        }
    }


    // Regular ObjectSet stuff

    public void contextStarted() { }
    /**
     * Context start, stop and close need no action; reopening is handled in contextOpened.
     */
    public void contextStoped() { }

    /**
     * Commit notices are applied on the event thread in the order deletions, creations, changes,
     * skipping ids from other pools.
     */
    public void transactionCommited(final TransactionNotice notice)
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                // Here objects is a local variable reused for each list, hiding the model's field.
                Collection objects = notice.getDeletedObjects();

                Iterator iterator = objects.iterator();
                while (iterator.hasNext())
                {
                    OmeaObjectId object = (OmeaObjectId) iterator.next();

                    if (! getPool().equals(object.getPool())) continue;

                    // Deleted ids are removed without consulting the filter.
                    handleObject(object, false);
                }

                objects = notice.getCreatedObjects();
                iterator = objects.iterator();
                while (iterator.hasNext())
                {
                    OmeaObjectId object = (OmeaObjectId) iterator.next();

                    if (! getPool().equals(object.getPool())) continue;

                    // The else below belongs to this if: without local fitting every created id
                    // goes to the background check.
                    if (useLocalFitting)
                    try
                    {
                        // A created id that fits from cache is added at once; one that does not
                        // fit is left out with no background check.
                        if (filter.fitsCached(context, object))
                            handleObject(object, true);
                    }
                    catch (OmeaObjectUnavailableException e)
                    {
                        // Not cached, fit it in background
                        fitObjectInBackground(object);
                    }
                    else fitObjectInBackground(object);
                }

                objects = notice.getChangedObjects();
                iterator = objects.iterator();
                while (iterator.hasNext())
                {
                    OmeaObjectId object = (OmeaObjectId) iterator.next();

                    if (! getPool().equals(object.getPool())) continue;

                    // Unlike created ids, changed ids can be removed as well as added by the local
                    // check.
                    if (useLocalFitting)
                        try {
                            // Fit. Does not fire event if not changed
                            handleObject(object, filter.fitsCached(context, object));
                        }
                        catch (OmeaObjectUnavailableException e) {
                            // Not cached, fit it in background
                            fitObjectInBackground(object);
                        }
                    else fitObjectInBackground(object);
                }
            }
        });
    }

    /**
     * Runs on the event thread; the finally makes transferCompleted follow transferStarted even if
     * resetAll throws.
     */
    public void contextOpened()
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                transferStarted();

                try
                {
                    resetAll();
                }
                finally
                {
                    transferCompleted();
                }
            }
        });
    }

    public void contextClosed() { }
}
