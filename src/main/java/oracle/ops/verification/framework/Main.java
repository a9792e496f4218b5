/*
 * Parses the command line, stores the upgrade, patch and rolling flags in the shared static
 * settings, then runs the upgrade state check over the given nodes and turns its verdict into the
 * exit code.
 */
package oracle.ops.verification.framework;

import java.util.List;

import oracle.cluster.verification.VerificationException;
import oracle.ops.verification.framework.engine.factory.context.GlobalVerificationContext;
import oracle.ops.verification.framework.engine.task.TaskCheckClusterState;

/**
 * Starts the cluster upgrade state check from the command line.
 */
public final class Main {

    /** Runs the check; exits 0 when it passed or does not apply, 1 when it failed, 2 on bad usage. */
    public static void main(String[] args) throws VerificationException {
        List<String> opts = List.of(args);
        // The node list is the argument after -n. A missing -n gives index -1, so i becomes 0 and
        // the usage branch is taken.
        int i = opts.indexOf("-n") + 1;
        if (i == 0 || i == args.length || args[i].isBlank()) {
            System.err.println("usage: Main -n node1,node2 [-upgrade] [-patch] [-rolling]");
            System.exit(2);
        }
        GlobalVerificationContext.set(opts.contains("-upgrade"), opts.contains("-patch"), opts.contains("-rolling"));
        System.exit(new TaskCheckClusterState(args[i].split(",")).run() ? 0 : 1);
    }
}
