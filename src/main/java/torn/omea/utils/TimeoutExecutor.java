package torn.omea.utils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Gathers objects into batches: the given timeout after the first object of a batch,
 * the whole batch is handed to the task on a background thread.
 * Objects added meanwhile go to the next batch.
 */
public class TimeoutExecutor
{
    public interface Task
    {
        void performObjects(Collection objects) throws Throwable;
    }


    private final int timeoutMillis;
    private final Task task;
    private ArrayList<Object> batch = new ArrayList<Object>();


    public TimeoutExecutor(int timeoutMillis, Task task)
    {
        this.timeoutMillis = timeoutMillis;
        this.task = task;
    }


    public synchronized void addObject(Object object)
    {
        batch.add(object);

        if (batch.size() == 1)
            Threads.startAsynchronous("TimeoutExecutor batch", true, new Runnable()
            {
                public void run()
                {
                    performBatch();
                }
            });
    }


    private void performBatch()
    {
        Collection objects;
        try
        {
            Thread.sleep(timeoutMillis);
        }
        catch (InterruptedException ignore)
        {
        }

        synchronized (this)
        {
            objects = batch;
            batch = new ArrayList<Object>();
        }

        try
        {
            task.performObjects(objects);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }
}
