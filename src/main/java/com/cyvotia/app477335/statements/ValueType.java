/*
 * Result types a dependency may declare through its type attribute.
 */
package com.cyvotia.app477335.statements;

public enum ValueType {
    string,
    integer,
    bool
}
