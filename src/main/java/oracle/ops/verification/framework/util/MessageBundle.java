/*
 * Looks up a message by id in a resource bundle found by its base name and fills in the
 * placeholders with MessageFormat, optionally putting the id in front.
 */
package oracle.ops.verification.framework.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Messages read by id from a properties catalogue on the class path.
 */
public class MessageBundle {

    private final ResourceBundle m_messages;

    /** Loads the catalogue <code>name.properties</code>. */
    public MessageBundle(String name) {
        m_messages = ResourceBundle.getBundle(name);
    }

    /** Returns a message with its arguments filled in, preceded by its id when withId is true. */
    public String getMessage(String id, boolean withId, String... args) {
        // An unknown id makes getString throw MissingResourceException. For id 13410, text State
        // is {0} and argument X, withId gives 13410: State is X.
        String text = MessageFormat.format(m_messages.getString(id), (Object[]) args);
        return withId ? id + ": " + text : text;
    }
}
