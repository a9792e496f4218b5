/*
 * Base of the checks. The constructor takes the nodes from the context, resolves this host's name
 * and calls the subclass's init. run then asks isTaskApplicable, prints the header, calls
 * performTask and prints the severity on failure. Each task owns its ResultSet, and its
 * GlobalVerificationContext reads the shared static settings.
 */
package oracle.ops.verification.framework.engine.task;

import java.io.IOException;
import java.net.InetAddress;

import oracle.cluster.verification.SeverityType;
import oracle.cluster.verification.VerificationException;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.engine.factory.context.GlobalVerificationContext;
import oracle.ops.verification.framework.engine.factory.context.VerificationTaskContext;
import oracle.ops.verification.framework.report.ReportUtil;
import oracle.ops.verification.framework.util.MessageBundle;

/**
 * Base class of the verification tasks: holds their nodes, settings and results.
 */
public abstract class Task {

    /**
     * The catalogues are loaded when the class is initialized. A missing properties file makes
     * ResourceBundle throw, and class initialization fails.
     */
    protected static final MessageBundle s_msgBundle = new MessageBundle("TaskMessages");
    protected static final MessageBundle s_gMsgBundle = new MessageBundle("GeneralMessages");

    protected String[] m_nodeList;
    // The host name of this machine.
    protected String m_localNode;
    protected GlobalVerificationContext m_globalContext = new GlobalVerificationContext();
    protected ResultSet m_resultSet = new ResultSet();
    private SeverityType m_severity;

    protected Task(VerificationTaskContext ctx) {
        m_nodeList = ctx.getNodeList();
        try {
            m_localNode = InetAddress.getLocalHost().getHostName();
        } catch (IOException e) {
            // A host name that cannot be resolved falls back to localhost instead of failing
            // construction.
            m_localNode = "localhost";
        }
        // init runs inside the base constructor, before a subclass's own field initializers, so it
        // must not rely on those fields.
        init();
    }

    /** Initializes the task when it is built. */
    protected abstract void init();

    protected void setSeverity(SeverityType severity) {
        m_severity = severity;
    }

    /** Tells whether the task must be executed. */
    protected abstract boolean isTaskApplicable() throws VerificationException;

    /** Performs the task and tells whether it passed. */
    public abstract boolean performTask();

    /** Returns the task's name. */
    public abstract String getDefaultElementName();

    /** Returns the task's description. */
    public abstract String getDefaultDescription();

    /** Runs the task and returns its verdict; a task that does not apply passes. */
    public boolean run() throws VerificationException {
        // Applicability is decided here at run time, not at construction, so settings changed
        // after building the task still count.
        if (!isTaskApplicable()) {
            ReportUtil.sureprintln("Check does not apply: " + getDefaultElementName());
            return true;
        }
        ReportUtil.sureprintln(getDefaultElementName() + ": " + getDefaultDescription());
        boolean passed = performTask();
        if (!passed)
            ReportUtil.sureprintln("Severity: " + m_severity);
        return passed;
    }
}
