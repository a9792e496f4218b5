package oracle.ops.verification.framework.engine.task;

import oracle.cluster.common.ClusterUpgradeState;
import oracle.cluster.verification.SeverityType;
import oracle.cluster.verification.VerificationException;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.engine.ErrorDescription;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.engine.factory.context.GlobalVerificationContext;
import oracle.ops.verification.framework.engine.factory.context.VerificationTaskContext;
import oracle.ops.verification.framework.report.ReportUtil;
import oracle.ops.verification.framework.util.CVUHelperUtil;
import oracle.ops.verification.framework.util.ClusterwareUtil;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Implement the Cluster Upgrade State check task.
 */
public class TaskCheckClusterState extends Task {

    /**
     * Indicates a non-rolling operation.
     */
    private boolean m_nonRolling;

    /**
     * Initializes a <code>TaskCheckClusterState</code> object.
     *
     * @param nodeList List of Nodes.
     */
    public TaskCheckClusterState(String[] nodeList) {
        this(new VerificationTaskContext(nodeList));
    }

    /**
     * Initializes a <code>TaskCheckClusterState</code> object.
     *
     * @param ctx Verification Context.
     */
    public TaskCheckClusterState(VerificationTaskContext ctx) {
        super(ctx);
        // A failure of this check is reported as fatal.
        setSeverity(SeverityType.FATAL);
    }

    /**
     * Initializes the task.
     */
    protected void init() {
        // setNonRollingOperation also writes this flag, and whichever call runs last decides the
        // mode.
        m_nonRolling = !m_globalContext.isRolling();
    }

    /**
     * Called by the framework for finding out if the task
     * must be executed or no.
     *
     * @return true - the task is applicable. Else it is not applicable
     *
     * @see Task#isTaskApplicable
     */
    protected boolean isTaskApplicable() throws VerificationException {
        // The task runs only during an upgrade or a patch operation.
        return (GlobalVerificationContext.isUpgrade() || m_globalContext.isPatchOperation());
    }

    /**
     * Implements the Cluster Upgrade State Check task.
     */
    public boolean performTask() {

        // This array holds all nodes that has CRS Installed in them.
        String[] crsNodeArr;

        // This array holds the nodes to be checked.
        String[] validNodeArr;


        // In non-rolling mode only the local node has to have CRS installed, yet every requested
        // node is checked and reported. In rolling mode only the nodes with CRS become the check
        // targets.
        if (m_nonRolling) {
            crsNodeArr = VerificationUtil.getNodesWithCRSInstall(new String[]{m_localNode}, m_resultSet);
            validNodeArr = m_nodeList;
        } else {
            crsNodeArr = VerificationUtil.getNodesWithCRSInstall(m_nodeList, m_resultSet);
            validNodeArr = crsNodeArr;
        }

        // if crsNodeArr is null, it means that CRS is not installed on any of the nodes.
        if (crsNodeArr == null) {
            // No CRS node was found, so every requested node fails and the later
            // checks are skipped.
            m_resultSet.addResult(m_nodeList, ResultSet.OPERATION_FAILED);
            return false;
        }

        String activeCRSVer = VerificationUtil.getCRSActiveVersion();

        /**
         * If failed to retrieve active cluster version.
         */
        if (activeCRSVer == null && !m_nonRolling) {

            // This stops the task only in rolling mode. A non-rolling run continues even when the
            // active version is null.
            Trace.out("Failed to retrieve active version for CRS");

            ErrorDescription errDesc = new ErrorDescription("5300", s_msgBundle);

            m_resultSet.addErrorDescription(errDesc);
            m_resultSet.addResult(validNodeArr, ResultSet.OPERATION_FAILED);
            return false;
        }

        Trace.out("\nCRSActiveVersion: " + activeCRSVer);

        // Fetch the CRS upgrade state.
        ResultSet crsRsltSet = new ResultSet();
        // The state is read into a separate result set, whose data is then merged into the task
        // result.
        ClusterUpgradeState crsUpgradeState = ClusterwareUtil.getClusterUpgradeState(crsRsltSet);
        m_resultSet.addResultSetData(crsRsltSet);
        Trace.out("CRS upgrade state = " + crsUpgradeState);

        // Flag which states that result of this check.
        boolean stateUnexpected = false;

        // Stays null when no upgrade state could be read. In that case no state mismatch is ever
        // flagged.
        String crsUpgradeStateString = null;

        if (crsUpgradeState != null)
            crsUpgradeStateString = crsUpgradeState.getState();

        // Check for Cluster upgrade state.
        if (GlobalVerificationContext.isUpgrade()) {
            // For upgrade list of states = {NORMAL}
            if (crsUpgradeState != null && !crsUpgradeStateString.equalsIgnoreCase(ClusterUpgradeState.NORMAL.toString()))
                stateUnexpected = true;
        } else if (m_globalContext.isPatchOperation()) {
            if (crsUpgradeState != null &&
                    (crsUpgradeStateString.equalsIgnoreCase(ClusterUpgradeState.ROLLING_PATCH.toString()) ||
                    crsUpgradeStateString.equalsIgnoreCase(ClusterUpgradeState.ROLLING_PATCH_DURING_ROLLING_UPGRADE.toString()))) {
                stateUnexpected = true;
        }
        }


        // stateUnexpected is set only when crsUpgradeState is non-null, so getState() below has a
        // value. The message pairs the expected NORMAL state with the actual one and is recorded
        // with code 3 on the checked nodes.
        if (stateUnexpected) {
            String errMsg = s_gMsgBundle.getMessage("13410",
                    true, new String[]{ClusterUpgradeState.NORMAL.toString(), crsUpgradeState.getState()});

            ErrorDescription errDesc = new ErrorDescription(errMsg);
            m_resultSet.addErrorDescription(validNodeArr, errDesc);
            m_resultSet.addResult(validNodeArr, 3);
        }

        // Cluster Active patch level check.
        /*
         * Check is valid only after 12.1
         */
        if (VerificationUtil.isVersionPost(activeCRSVer, "12.1")) {
            // crsRsltSet is reused, so it is cleared before each query. Otherwise data already
            // merged would be added again.
            crsRsltSet.clear();
            String crsActivePatchLevel = ClusterwareUtil.getClusterActivePatchLevel(crsRsltSet);
            m_resultSet.addResultSetData(crsRsltSet);
            if (VerificationUtil.isStringGood(crsActivePatchLevel)) {
                /**
                 * check the OLR patch level on the local node against the active patch level
                 */
                if (m_globalContext.isPatchOperation() &&
                        VerificationUtil.isVersionPost(activeCRSVer, "19.0")) {
                    // This result set is local to the OLR read and is never merged into
                    // m_resultSet.
                    ResultSet regRsltSet = new ResultSet();

                    String olrPatchLvl = CVUHelperUtil.getPatchLevelFromOLR(regRsltSet);
                    // Both values are trimmed and compared ignoring case, so " 123 " matches
                    // "123". The OLR value is compared only when isStringGood accepts it.
                    if (VerificationUtil.isStringGood(olrPatchLvl) &&
                            !(olrPatchLvl.trim().equalsIgnoreCase(crsActivePatchLevel.trim()))) {
                        Trace.out("Cluster active patch level values are not consistent across OCR and OLR");
                        String errMsg = s_gMsgBundle.getMessage("13412",
                                true, new String[]{crsActivePatchLevel, olrPatchLvl, m_localNode});
                        ErrorDescription errDesc = new ErrorDescription(errMsg);
                        m_resultSet.addErrorDescription(m_localNode, errDesc);
                        m_resultSet.addResult(m_localNode, 3);
                    }
                }

                // Each node is queried on its own, and a mismatch marks only that node with code
                // 3.
                for (String node : validNodeArr) {
                    crsRsltSet.clear();
                    String swPatchLevel = ClusterwareUtil.getSoftwarePatchLevel(node, crsRsltSet);
                    m_resultSet.addResultSetData(crsRsltSet);
                    Trace.out("Patch level: " + swPatchLevel + " on node " + node);
                    if (VerificationUtil.isStringGood(swPatchLevel) &&
                            !(swPatchLevel.trim().equalsIgnoreCase(crsActivePatchLevel.trim()))) {
                        Trace.out("Custer Active Patch level not consistent with software  patch level on node : " + node);
                        String errMsg = s_gMsgBundle.getMessage("13411",
                                true, new String[]{crsActivePatchLevel, swPatchLevel, node});
                        ErrorDescription errDesc = new ErrorDescription(errMsg);
                        m_resultSet.addErrorDescription(node, errDesc);
                        m_resultSet.addResult(node, 3);
                        }
                    }
                }
            }


        // The verdict covers every result gathered, including those added while looking for CRS
        // nodes.
        if (m_resultSet.allSuccess()) {
            ReportUtil.sureprintln(s_gMsgBundle.getMessage("10709", false));
            return true;
        } else {
            ReportUtil.sureprintln(s_gMsgBundle.getMessage("10710", true));
            ReportUtil.printErrorNodes(m_resultSet);
            return false;
        }
   }

    /**
     * Gets the default name of the Cluster State check task
     *
     * @return Default name of the Cluster State check task
     */
    public String getDefaultElementName() {
        return s_gMsgBundle.getMessage("10707", false);
    }

    /**
     * Gets the description of the Cluster State check task.
     *
     * @return The description.
     */
    public String getDefaultDescription() {
        return s_gMsgBundle.getMessage("10708", false);
    }

    /**
     * Sets the operational mode to non-rolling.
     *
     * @param nonRolling non-rolling mode.
     */
    public void setNonRollingOperation(boolean nonRolling) {
        m_nonRolling = nonRolling;
    }

}
