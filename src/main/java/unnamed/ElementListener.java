/*
 * Listener that is handed each ContentNode element and answers with a boolean; it may throw
 * DocumentException.
 */
package unnamed;

import com.itextpdf.text.DocumentException;

import java.util.EventListener;

public abstract interface ElementListener
        extends EventListener
{
    public abstract boolean add(ContentNode element) throws DocumentException;
}
