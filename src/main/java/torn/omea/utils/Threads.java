package torn.omea.utils;

public class Threads
{
    /**
     * Starts a thread of the given name running the task, and returns it.
     */
    public static Thread startAsynchronous(String name, boolean daemon, Runnable task)
    {
        Thread thread = new Thread(task, name);
        thread.setDaemon(daemon);
        thread.start();
        return thread;
    }
}
