/*
 * SAX handler that turns each statement element into a Statement, copying its attributes and
 * keying it by its id attribute in document order. Text content is trimmed and collected as the
 * SQL of the most recently opened statement. Elements other than statement are ignored.
 */
package com.cyvotia.app477335.statements;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.cyvotia.app477335.util.StringUtil;

public final class StatementXmlParser extends DefaultHandler {

    /**
     * A repeated id replaces the earlier statement but keeps the first one's position; a missing
     * id gives a null key.
     */
    private final Map statements = new LinkedHashMap();

    /**
     * Remains set after a statement element closes, and is replaced only when the next statement
     * opens.
     */
    private Statement currentStatement = null;

    @Override
    public final void startElement(String nsuri, String localname, String fqname, Attributes attrs) {
        // The element name is matched ignoring case. A parser without namespace processing gives
        // only the qualified name.
        if ((localname.length() > 0 ? localname : fqname).equalsIgnoreCase("statement")) {
            currentStatement = new Statement();
            currentStatement.setId(attrs.getValue("id"));
            currentStatement.setDependsOn(attrs.getValue("depends"));
            currentStatement.setResult(attrs.getValue("result"));
            currentStatement.setType(attrs.getValue("type"));
            currentStatement.setCondition(attrs.getValue("condition"));
            currentStatement.setMode(attrs.getValue("mode"));
            currentStatement.setRunAt(attrs.getValue("runat"));

            // Set only when non-blank, so dependent keeps its default false; any value other than
            // "true", ignoring case, also gives false.
            if (!StringUtil.isBlank(attrs.getValue("column_name"))) {
                currentStatement.setColumnName(attrs.getValue("column_name"));
            }

            if (!StringUtil.isBlank(attrs.getValue("dependent"))) {
                currentStatement.setDependent(Boolean.parseBoolean(attrs.getValue("dependent")));
            }

            // Stored at open time; the SQL text arrives afterwards through characters.
            statements.put(currentStatement.getId(), currentStatement);
        }

    }

    @Override
    public final void characters(char ch[], int start, int length) {
        // appends text for a single statement
        // for each statement element, it can be called
        // multiple times
        if (currentStatement != null) {
            // The parser may deliver one text node in several chunks. Each chunk is trimmed, blank
            // chunks are dropped, and the rest are joined with nothing between them.
            String s = new String(ch, start, length);
            s = s.trim();
            if (s.length() > 0) {
                if (currentStatement.getSql() == null) {
                    currentStatement.setSql(s);
                }
                else {
                    currentStatement.setSql(
                            currentStatement.getSql() + s);
                }
            }        
        }
    }

    /**
     * @return the statements
     */
    public final Map getStatements() {
        return statements;
    }

}
