package oracle.cluster.verification;

/**
 * Stand-in for the clusterware library's severity of a failed check.
 */
public enum SeverityType {
    FATAL
}
