package oracle.cluster.common;

/**
 * Stand-in for the clusterware library's cluster upgrade state.
 */
public enum ClusterUpgradeState {
    NORMAL, ROLLING_PATCH, ROLLING_PATCH_DURING_ROLLING_UPGRADE;

    /** Returns the state's name. */
    public String getState() {
        return name();
    }
}
