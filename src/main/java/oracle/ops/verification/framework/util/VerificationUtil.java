/*
 * Node filtering and version helpers built on crsctl queries, plus checks on strings and dotted
 * versions.
 */
package oracle.ops.verification.framework.util;

import java.util.ArrayList;
import java.util.List;

import oracle.ops.verification.framework.engine.ResultSet;

/**
 * Helpers of the verification tasks.
 */
public final class VerificationUtil {

    /** Returns the nodes with CRS, or null if none; records SUCCESS for those, else OPERATION_FAILED. */
    public static String[] getNodesWithCRSInstall(String[] nodes, ResultSet resultSet) {
        List<String> crsNodes = new ArrayList<>();
        for (String node : nodes) {
            // A node counts as having CRS when its softwarepatch query yields a value. Each failed
            // query also adds an error to the set, without a node prefix.
            boolean installed = ClusterwareUtil.getSoftwarePatchLevel(node, resultSet) != null;
            resultSet.addResult(node, installed ? ResultSet.SUCCESS : ResultSet.OPERATION_FAILED);
            if (installed)
                crsNodes.add(node);
        }
        // When no node has CRS, the result is null, not an empty array.
        return crsNodes.isEmpty() ? null : crsNodes.toArray(new String[0]);
    }

    /** Returns the cluster's active CRS version, or null when it cannot be read. */
    public static String getCRSActiveVersion() {
        // A throwaway ResultSet is passed, so any failure is not reported anywhere.
        return ClusterwareUtil.queryCrs(new ResultSet(), 1, "activeversion", "-f");
    }

    /** Tells whether the dotted version is base's release or a later one; false for null. */
    public static boolean isVersionPost(String version, String base) {
        if (version == null)
            return false;
        String[] parts = version.split("\\."), baseParts = base.split("\\.");
        for (int i = 0; i < baseParts.length; i++) {
            // Only as many components as base has are compared, and missing parts of version count
            // as 0. For example, 19.3 against 19.0.0.0.0 compares 19 = 19, then 3 > 0, so the
            // result is true, while 12.2 against 18.0 is false. A non-numeric part throws
            // NumberFormatException.
            int cmp = Integer.compare(i < parts.length ? Integer.parseInt(parts[i]) : 0, Integer.parseInt(baseParts[i]));
            if (cmp != 0)
                return cmp > 0;
        }
        return true;
    }

    /** Tells whether the string is neither null nor blank. */
    public static boolean isStringGood(String str) {
        return str != null && !str.isBlank();
    }
}
