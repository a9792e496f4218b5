/*
 * Holds one fixed message. The second constructor builds it from a catalogue entry, so the text
 * reads as the id, a colon, then the message.
 */
package oracle.ops.verification.framework.engine;

import oracle.ops.verification.framework.util.MessageBundle;

/**
 * The description of an error found by a verification task.
 */
public class ErrorDescription {

    private final String m_message;

    /** Initializes the error from its text. */
    public ErrorDescription(String message) {
        m_message = message;
    }

    /** Initializes the error from a bundle's message and its id. */
    public ErrorDescription(String id, MessageBundle bundle) {
        // No format arguments are passed, so any placeholders in the entry stay as written.
        this(bundle.getMessage(id, true));
    }

    /** Returns the error's message. */
    public String getMessage() {
        return m_message;
    }
}
