package oracle.ops.mgmt.trace;

/**
 * Stand-in for the clusterware library's trace: writes to standard error when -Dtrace=true.
 */
public final class Trace {

    /** Traces a message. */
    public static void out(String msg) {
        if (Boolean.getBoolean("trace"))
            System.err.println(msg);
    }
}
