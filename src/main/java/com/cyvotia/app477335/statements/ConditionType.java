/*
 * Comparisons a dependency check may use, named as in the condition attribute.
 */
package com.cyvotia.app477335.statements;

public enum ConditionType {
    equal,
    greaterthan,
    greaterthanequal,
    lessthanequal,
    lessthan,
    notequal,
    exists,
    column_exists
}
