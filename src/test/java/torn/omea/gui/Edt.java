package torn.omea.gui;

import static org.junit.Assert.fail;

import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

/**
 * Runs test code on the Swing thread, as the library expects, and waits for background work.
 */
public class Edt
{
    public interface Block
    {
        void run() throws Exception;
    }


    public static void run(final Block block) throws Exception
    {
        // The block runs on the Swing thread, and its throwable is carried back through this
        // array.
        final Throwable[] failure = new Throwable[1];
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                block.run();
            }
            catch (Throwable e)
            {
                failure[0] = e;
            }
        });

        // Errors, such as failed assertions, are checked first, because the cast to Exception
        // would fail for them.
        if (failure[0] instanceof Error)
            throw (Error) failure[0];
        if (failure[0] != null)
            throw (Exception) failure[0];
    }


    /**
     * Checks the condition on the Swing thread until it holds, for five seconds at most.
     */
    public static void waitFor(final Callable<Boolean> condition) throws Exception
    {
        // Deadline five seconds ahead. The condition is always evaluated on the Swing thread,
        // never on the test thread.
        long end = System.currentTimeMillis() + 5000;
        final boolean[] holds = new boolean[1];

        while (true)
        {
            run(() -> holds[0] = condition.call());
            if (holds[0])
                return;
            if (System.currentTimeMillis() > end)
                fail("Timed out waiting for a condition");
            Thread.sleep(10);
        }
    }
}
