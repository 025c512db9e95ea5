/*
 * Fills a set from a query that subclasses run through startQuery, hasNext and readNext, reading
 * on a background thread and handing objects to the Swing event thread in growing batches. Each
 * load is identified by the loader field: resetAll clears it, and the old thread's next delivery
 * aborts that load instead of adding objects. Transfer start, completion and failure are posted to
 * the event thread, and loaded is set only when the finishing thread is still the current loader.
 */
package torn.omea.gui.models.sets;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;

import torn.dynamic.Dynamic;
import torn.dynamic.MethodInvocation;
import torn.omea.framework.errors.OmeaException;
import torn.omea.gui.ObjectSpace;
import torn.omea.utils.Threads;

public abstract class RemoteSetModel<O> extends AbstractObjectSetModel<O>
{
    /**
     * When true, nothing is handed over until the query ends; all objects then arrive in one final
     * batch.
     */
    private final boolean instantLoading;

    public RemoteSetModel(ObjectSpace space, boolean instantLoading)
    {
        super(space);

        this.instantLoading = instantLoading;
        // Starts empty and unloaded; reading begins only with startLazyLoading.
        resetAll();
    }

    private final HashSet<O> objects = new HashSet<O>();
    /**
     * The thread currently allowed to deliver objects; null before any start and after a reset.
     */
    private Thread loader;
    /**
     * True only after a load finished without being superseded.
     */
    private boolean loaded;

    protected Set<O> createObjects() { return objects; }

    public void resetAll()
    {
        loaded = false;
        loader = null;
        objects.clear();

        fireContentChanged();
    }

    public void startLazyLoading()
    {
        // A load already running or finished is not started again until resetAll.
        if (loader != null || loaded) return;
        // loaderTask is referenced here by name as a string, so renaming it breaks loading.
        loader = Threads.startAsynchronous("RemoteSetModel asynchronous loader", true, Dynamic.runnable(new MethodInvocation(this, "loaderTask")));
    }

    public void loaderTask() {
        SwingUtilities.invokeLater(Dynamic.runnable(new MethodInvocation(this, "transferStarted")));

        boolean stopped;
        try {
            // A false result from the loop means a reset replaced this thread as loader.
            stopped = ! loadDataUntilStoped();
        } catch (final OmeaException e) {
            // On a query error the transfer is reported as failed and the error passed on; loader
            // stays set, so another startLazyLoading does nothing until resetAll.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    transferFailed();
                    transferError(e);
                }
            });

            return;
        }

        // Completion is reported even when the load was superseded.
        SwingUtilities.invokeLater(Dynamic.runnable(new MethodInvocation(this, "transferCompleted")));

        if (stopped) return;

        final Thread thisLoader = Thread.currentThread();

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Compared on the event thread after the last batch, so a reset that replaced
                // loader meanwhile leaves loaded false.
                if (thisLoader == loader)
                    RemoteSetModel.this.loaded = true;
            }
        });
    }

    protected abstract void startQuery() throws OmeaException;

    protected abstract boolean hasNext() throws OmeaException;

    protected abstract O readNext() throws OmeaException;

    private boolean loadDataUntilStoped() throws OmeaException
    {
        startQuery();

        final Thread thisLoader = Thread.currentThread();
        // Objects read but not yet delivered; filled by this thread and drained only inside
        // invokeAndWait while this thread waits.
        final ArrayList<O> awaitingToSendToGUI = new ArrayList<O>(18);

        // Batch size grows by half after each flush, rounded up: 1, 2, 3, 5, 8, 12, 18, so the
        // first objects appear quickly and later ones need fewer event-thread round trips.
        int addAtOnce = 1;
        while (hasNext())
        {
            awaitingToSendToGUI.add(readNext());

            if (instantLoading || awaitingToSendToGUI.size() < addAtOnce) continue;

            try
            {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run()
                    {
                        // The exception comes back from invokeAndWait as an
                        // InvocationTargetException and ends the load.
                        if (thisLoader != loader) throw new RuntimeException("Stop the thread");

                        while (! awaitingToSendToGUI.isEmpty())
                        {
                            // Taking from the end avoids shifting, so each batch is inserted in
                            // reverse reading order; objects already present fire no event.
                            O object = awaitingToSendToGUI.remove(awaitingToSendToGUI.size() - 1);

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

            addAtOnce = (int) Math.ceil(1.5 * addAtOnce);
        }

        // The last partial batch, or every object when instantLoading is set, is flushed the same
        // way.
        if (! awaitingToSendToGUI.isEmpty())
            try
            {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run()
                    {
                        if (thisLoader != loader) throw new RuntimeException("Stop the thread");

                        while (! awaitingToSendToGUI.isEmpty()) {
                            O object = awaitingToSendToGUI.remove(awaitingToSendToGUI.size() - 1);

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

        // True means the query was read to the end without a reset.
        return true;
    }
}
