/*
 * Each test writes a cluster description as key=value lines to the file named by the CLUSTER_STATE
 * environment variable. It then sets the shared settings with rolling on, redirects standard
 * output into a buffer and builds a TaskCheckClusterState. The assertions read the verdict, the
 * node statuses, the errors and the printed report. In the expected maps, 2 is OPERATION_FAILED
 * and 3 is a non-success status the task records.
 */
package oracle.ops.verification.framework.engine.task;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import java.util.Map;

import oracle.ops.verification.framework.engine.factory.context.GlobalVerificationContext;
import org.junit.Test;

/**
 * Runs the cluster upgrade state check against the stand-in crsctl.
 */
public class TaskCheckClusterStateTest {

    /**
     * A task with no nodes is built once to learn this host's name, which the scenarios use as a
     * node key.
     */
    private static final String LOCAL = new TaskCheckClusterState(new String[0]).m_localNode;
    private static final String CLUSTER = "activeversion=19.0.0.0.0;activepatch=42;node.n1=42;";

    private final ByteArrayOutputStream m_report = new ByteArrayOutputStream();

    private TaskCheckClusterState task(boolean upgrade, String state, String... nodes) throws Exception {
        // Semicolons separate entries in the scenario strings and become newlines in the file.
        Files.writeString(Path.of(System.getenv("CLUSTER_STATE")), state.replace(';', '\n'));
        GlobalVerificationContext.set(upgrade, false, true);
        System.setOut(new PrintStream(m_report));
        return new TaskCheckClusterState(nodes);
    }

    @Test
    public void upgradeOnConsistentClusterPasses() throws Exception {
        assertTrue(task(true, CLUSTER + "upgradestate=NORMAL;node.n2=42", "n1", "n2").run());
    }

    @Test
    public void upgradeFlagsStatePatchLevelAndNodeWithoutCrs() throws Exception {
        var task = task(true, CLUSTER + "upgradestate=ROLLING PATCH;node.n2=7", "n1", "n2", "n3");
        assertFalse(task.run());
        assertEquals(Map.of("n1", 3, "n2", 3, "n3", 2), task.m_resultSet.getResults());
        String report = m_report.toString();
        // The node name comes before the message id because ResultSet prefixes per-node errors.
        assertTrue(report.contains("n1: 13410: The cluster upgrade state is ROLLING_PATCH"));
        assertTrue(report.contains("n2: 13411: ") && report.contains("Severity: FATAL"));
    }

    @Test
    public void nonRollingGoesOnOverStoppedStackWhereRollingStops() throws Exception {
        var task = task(true, "node." + LOCAL + "=42", LOCAL);
        task.setNonRollingOperation(true);
        assertTrue(task.run());
        task = task(true, "node." + LOCAL + "=42", LOCAL);
        assertFalse(task.run());
        assertTrue(task.m_resultSet.getErrors().get(0).getMessage().startsWith("5300: "));
    }

    @Test
    public void noCrsOnAnyNodeFailsEveryNode() throws Exception {
        var task = task(true, "", "n1", "n2");
        assertFalse(task.run());
        assertEquals(Map.of("n1", 2, "n2", 2), task.m_resultSet.getResults());
    }

    @Test
    public void checkDoesNotApplyOutsideUpgradeAndPatch() throws Exception {
        assertTrue(task(false, "", "n1").run());
    }

    @Test
    public void patchOperationFlagsRollingPatchAndOlrPatchLevel() throws Exception {
        var task = task(false, CLUSTER + "upgradestate=ROLLING PATCH;olrpatch=9;node." + LOCAL + "=42", "n1", LOCAL);
        // Patch mode is switched on after the task is built. This still counts, because
        // applicability is read when run is called.
        GlobalVerificationContext.set(false, true, true);
        assertFalse(task.run());
        assertEquals(Map.of("n1", 3, LOCAL, 3), task.m_resultSet.getResults());
        assertTrue(m_report.toString().contains(LOCAL + ": 13412: "));
    }
}
