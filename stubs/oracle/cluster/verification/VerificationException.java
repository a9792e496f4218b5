package oracle.cluster.verification;

/**
 * Stand-in for the clusterware library's verification exception.
 */
public class VerificationException extends Exception {
}
