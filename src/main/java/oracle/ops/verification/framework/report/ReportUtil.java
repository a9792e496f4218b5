/*
 * Writes report lines to standard output. printErrorNodes walks a ResultSet's statuses in recorded
 * order, lists each failing node with its status number, then prints every error message.
 */
package oracle.ops.verification.framework.report;

import oracle.ops.verification.framework.engine.ResultSet;

/**
 * Prints the report of a verification.
 */
public final class ReportUtil {

    /** Prints a line, always. */
    public static void sureprintln(String line) {
        System.out.println(line);
    }

    /** Prints the nodes whose status is not success, then the error descriptions. */
    public static void printErrorNodes(ResultSet resultSet) {
        resultSet.getResults().forEach((node, status) -> {
            // The boxed status is unboxed here, so the comparison is by value.
            if (status != ResultSet.SUCCESS)
                sureprintln("Node " + node + " (status " + status + ")");
        });
        resultSet.getErrors().forEach(e -> sureprintln(e.getMessage()));
    }
}
