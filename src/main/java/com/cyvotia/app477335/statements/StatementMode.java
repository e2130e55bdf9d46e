/*
 * Statement modes: select dependencies are queried, while update and insert statements are
 * executed.
 */
package com.cyvotia.app477335.statements;

public enum StatementMode {
    select,
    update,
    insert
}
