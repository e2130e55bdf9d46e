/*
 * Holds the parsed id-to-Statement map that AssetScriptRunner passes to executeStatements.
 */
package com.cyvotia.app477335.statements;

import java.util.Map;

public final class StatementMap {

    private Map statements;

    public final Map getStatements() {
        return statements;
    }

    public final void setStatements(Map statements) {
        this.statements = statements;
    }
}
