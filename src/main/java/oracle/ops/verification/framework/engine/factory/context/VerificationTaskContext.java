/*
 * Carries the node names handed to a task. The caller's array is stored and returned as is, so
 * later changes to it show through getNodeList.
 */
package oracle.ops.verification.framework.engine.factory.context;

/**
 * The context of one verification task: the nodes it verifies.
 */
public class VerificationTaskContext {

    private final String[] m_nodeList;

    /** Initializes the context for the nodes. */
    public VerificationTaskContext(String[] nodeList) {
        m_nodeList = nodeList;
    }

    /** Returns the nodes to verify. */
    public String[] getNodeList() {
        return m_nodeList;
    }
}
