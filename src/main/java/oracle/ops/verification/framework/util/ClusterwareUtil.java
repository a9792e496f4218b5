/*
 * Runs crsctl query crs with the given arguments and picks one bracketed value from its output.
 * The public methods choose the subcommand and which value to take. Failures are recorded as error
 * descriptions in the caller's ResultSet, and null is returned.
 */
package oracle.ops.verification.framework.util;

import java.io.IOException;
import java.util.List;

import oracle.cluster.common.ClusterUpgradeState;
import oracle.ops.verification.framework.engine.ErrorDescription;
import oracle.ops.verification.framework.engine.ResultSet;

/**
 * Queries the clusterware through <code>$CRS_HOME/bin/crsctl</code>.
 */
public final class ClusterwareUtil {

    /** Returns the cluster upgrade state, or null, recorded, when unreadable or unknown. */
    public static ClusterUpgradeState getClusterUpgradeState(ResultSet resultSet) {
        String state = queryCrs(resultSet, 2, "activeversion", "-f");
        try {
            // Spaces become underscores to match the enum names, so ROLLING PATCH maps to
            // ROLLING_PATCH. A null from the query was already recorded there.
            return state == null ? null : ClusterUpgradeState.valueOf(state.replace(' ', '_'));
        } catch (IllegalArgumentException e) {
            resultSet.addErrorDescription(new ErrorDescription("Unknown upgrade state: " + state));
            return null;
        }
    }

    /** Returns the cluster's active patch level, or null when it cannot be read. */
    public static String getClusterActivePatchLevel(ResultSet resultSet) {
        return queryCrs(resultSet, 3, "activeversion", "-f");
    }

    /** Returns the software patch level of a node, or null when it cannot be read. */
    public static String getSoftwarePatchLevel(String node, ResultSet resultSet) {
        return queryCrs(resultSet, 1, "softwarepatch", node);
    }

    // Returns the n-th [value] that crsctl query crs ARGS prints, or null, recorded, on failure.
    static String queryCrs(ResultSet resultSet, int n, String... args) {
        var builder = new ProcessBuilder(System.getenv("CRS_HOME") + "/bin/crsctl", "query", "crs");
        builder.command().addAll(List.of(args));
        String output;
        try {
            // Standard error is merged into the output, so a failing command's messages end up in
            // the recorded description.
            Process process = builder.redirectErrorStream(true).start();
            // All output is read before waitFor, so a full pipe cannot keep the child process from
            // exiting.
            output = new String(process.getInputStream().readAllBytes()).trim();
            if (process.waitFor() == 0) {
                // For the output a [19.0] b [NORMAL] c [42], the split gives 'a ', '19.0', ' b ',
                // 'NORMAL', ' c ', '42'. With n = 2 it picks index 3, which is NORMAL.
                String[] parts = output.split("[\\[\\]]"); // the n-th value is at 2n-1
                // A zero exit with fewer than n values returns null without recording an error.
                return parts.length > 2 * n - 1 ? parts[2 * n - 1] : null;
            }
        } catch (IOException | InterruptedException e) {
            output = e.getMessage();
        }
        resultSet.addErrorDescription(new ErrorDescription(output));
        return null;
    }
}
