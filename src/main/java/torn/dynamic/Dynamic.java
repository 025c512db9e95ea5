package torn.dynamic;

public class Dynamic
{
    /**
     * Returns a runnable that performs the given invocation.
     */
    public static Runnable runnable(final MethodInvocation invocation)
    {
        return new Runnable()
        {
            public void run()
            {
                invocation.invoke();
            }
        };
    }
}
