/*
 * Collects a status per node and a list of error messages for one verification. Tasks fill it,
 * other sets can be merged in, and the report prints the non-success nodes and then the messages.
 */
package oracle.ops.verification.framework.engine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The results of a verification: a status per node, and the error descriptions.
 */
public class ResultSet {

    /** Statuses: the node passed; the node could not be verified. */
    public static final int SUCCESS = 1, OPERATION_FAILED = 2;

    /**
     * Insertion order is kept, so the report lists nodes in the order they were first recorded. A
     * later status for the same node replaces the value but keeps its place.
     */
    private final Map<String, Integer> m_results = new LinkedHashMap<>();
    private final List<ErrorDescription> m_errors = new ArrayList<>();

    /** Records a node's status, replacing an earlier one. */
    public void addResult(String node, int status) {
        m_results.put(node, status);
    }

    /** Records the status for each of the nodes. */
    public void addResult(String[] nodes, int status) {
        for (String node : nodes)
            addResult(node, status);
    }

    /** Adds an error description of the whole set. */
    public void addErrorDescription(ErrorDescription errDesc) {
        m_errors.add(errDesc);
    }

    /** Adds an error description of a node, named before its message. */
    public void addErrorDescription(String node, ErrorDescription errDesc) {
        // A new description is built. For node n1 and message 13410: X, the stored text is n1:
        // 13410: X.
        m_errors.add(new ErrorDescription(node + ": " + errDesc.getMessage()));
    }

    /** Adds the error description to each of the nodes. */
    public void addErrorDescription(String[] nodes, ErrorDescription errDesc) {
        for (String node : nodes)
            addErrorDescription(node, errDesc);
    }

    /** Appends the statuses and error descriptions of another result set. */
    public void addResultSetData(ResultSet other) {
        // Statuses for nodes already present are overwritten by the other set's. Messages are
        // appended after this set's own.
        m_results.putAll(other.m_results);
        m_errors.addAll(other.m_errors);
    }

    /** Removes all statuses and error descriptions. */
    public void clear() {
        m_results.clear();
        m_errors.clear();
    }

    /** Tells whether no node holds a status other than success. */
    public boolean allSuccess() {
        // An empty set counts as all success.
        return m_results.values().stream().allMatch(status -> status == SUCCESS);
    }

    /** Returns the status of each node. */
    public Map<String, Integer> getResults() {
        // The internal map itself is returned, so changes made through it alter this set.
        return m_results;
    }

    /** Returns the error descriptions. */
    public List<ErrorDescription> getErrors() {
        return m_errors;
    }
}
