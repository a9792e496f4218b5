/*
 * Keeps the run's three flags in static fields, so every instance, and the static isUpgrade, reads
 * the values last passed to set. All three are false until set is called.
 */
package oracle.ops.verification.framework.engine.factory.context;

/**
 * The settings of the verification run: upgrade, patch operation and rolling mode.
 */
public class GlobalVerificationContext {

    private static boolean s_upgrade;
    private static boolean s_patchOperation;
    private static boolean s_rolling;

    /** Tells whether the run verifies an upgrade. */
    public static boolean isUpgrade() {
        return s_upgrade;
    }

    /** Tells whether the run verifies a patch operation. */
    public boolean isPatchOperation() {
        return s_patchOperation;
    }

    /** Tells whether the operation is rolling. */
    public boolean isRolling() {
        return s_rolling;
    }

    /** Sets the run's settings. */
    public static void set(boolean upgrade, boolean patchOperation, boolean rolling) {
        // All three flags are replaced together. A later call changes what every existing instance
        // reports.
        s_upgrade = upgrade;
        s_patchOperation = patchOperation;
        s_rolling = rolling;
    }
}
