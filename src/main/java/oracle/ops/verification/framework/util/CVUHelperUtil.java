/*
 * Asks crsctl query crs releasepatch for its first bracketed value. A failed query records its
 * output in the given result set and gives null.
 */
package oracle.ops.verification.framework.util;

import oracle.ops.verification.framework.engine.ResultSet;

/**
 * Reads the local registry (OLR) of this node.
 */
public final class CVUHelperUtil {

    /** Returns the patch level recorded in the OLR, or null when it cannot be read. */
    public static String getPatchLevelFromOLR(ResultSet resultSet) {
        return ClusterwareUtil.queryCrs(resultSet, 1, "releasepatch");
    }
}
