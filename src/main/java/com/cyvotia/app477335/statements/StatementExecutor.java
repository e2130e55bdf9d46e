/*
 * Runs a set of SQL statements, each optionally gated on a dependency statement. Statements
 * flagged dependent are never run directly; they act only as checks, queried through query() and
 * compared against their declared result using their type and condition. Each other statement runs
 * through executeUpdate or executeInsert when its check passes or its dependency id is missing.
 * Errors are logged per statement rather than thrown, and subclasses supply the three database
 * operations.
 */
package com.cyvotia.app477335.statements;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.cyvotia.app477335.lifecycle.SettingsComponent;

public abstract class StatementExecutor {

    /**
     * Returns the number of statements that ran without throwing. The map goes from id to
     * Statement, and its iteration order (document order for the parser's LinkedHashMap) sets the
     * run order.
     */
    public final int executeStatements(Map all_statements) {
        // A LinkedHashMap keeps the input order among the statements that will run.
        Map independent_statements = new LinkedHashMap();

        for (Iterator statements = all_statements.values().iterator(); statements.hasNext();) {

            Statement statement = (Statement) statements.next();

            // Dependent statements are dropped here and can be reached only through another
            // statement's dependsOn.
            if (!statement.isDependent()) {
                independent_statements.put(statement.getId(), statement);
            }
        }

        int num_executed = 0;
        // An empty map, or one holding only dependent statements, returns 0 without logging
        // anything.
        if (!(independent_statements.size() <= 0)) {
            for (Iterator statements = independent_statements.values().iterator(); statements.hasNext();) {

                Statement statement = (Statement) statements.next();

                boolean execute = true;

                if (statement.getDependsOn() != null) {
                    // The dependency is looked up in the full map, so it can be one of the
                    // dependent statements filtered out above.
                    Statement dependency = (Statement) all_statements.get(statement.getDependsOn());

                    // A missing dependency leaves execute true, so the statement runs as if it had
                    // no dependency.
                    if (dependency != null) {
                        execute = evaluateDependency(dependency);
                    } else {
                        // not found
                        SettingsComponent.getLogger().warn(
                                "Statement [" + statement.getSql() + "] with ID [" +
                                statement.getId() + "] is said to depend on statement with ID [" +
                                statement.getDependsOn() + "] but the latter could not be found.  The " +
                                "dependency will be ignored.");
                    }
                }

                if (execute) {
                    SettingsComponent.getLogger().info(
                                "Executing script: [" + statement.getSql() + "].");
                    try {
                        // valueOf throws for a null or unknown mode; the catch below logs it, and
                        // the statement is not counted.
                        StatementMode mode = StatementMode.valueOf(statement.getMode());

                        // A select mode matches neither branch, so nothing runs, yet the statement
                        // is still logged as OK and counted.
                        if (mode.equals(StatementMode.update)) {
                            executeUpdate(statement.getSql());
                        }

                        else if (mode.equals(StatementMode.insert)) {
                            executeInsert(statement.getSql());
                        }

                        SettingsComponent.getLogger().info(
                                "Script: [" + statement.getSql() + "] executed OK.");

                        // Reached only if nothing threw, and a failing statement does not stop the
                        // later ones.
                        ++num_executed;

                    } catch (Exception e) {
                        SettingsComponent.getLogger().error("Script error occurred on: " +
                                statement.getSql() + ": " + e.getMessage());
                    }
                } else {
                    SettingsComponent.getLogger().info(
                            "Script: [" + statement.getSql() + "] will not be executed due to a failed dependency.");

                }
            }
        }
        return num_executed;
    }


    /**
     * Decides whether a dependency's check passes. The type must name a ValueType, the condition
     * must name a ConditionType, the result must parse for the type, and the condition must suit
     * the type; the mode resolves to select by default. Any validation failure logs and returns
     * false, and only select mode actually runs the query.
     */
    private boolean evaluateDependency(Statement dependency) {

        boolean bln_execute = false;

        // Only a warning, so a statement not flagged dependent is still evaluated as a dependency.
        if (!dependency.isDependent()) {
            SettingsComponent.getLogger().warn("Dependent script [" +
                    dependency.getSql() + "] with id [" +
                    dependency.getId() + "] should designate dependent=\"true\" in configuration");

        }

        String result = dependency.getResult();

        // check type
        if (dependency.getType() == null || (lookup(ValueType.class, dependency.getType())) == null) {
            SettingsComponent.getLogger().error("Dependent script [" +
                    dependency.getSql() + "] with id [" +
                    dependency.getId() + "] does not designate a valid return type [" +
                    joinEnumNames(ValueType.values()) + "]. Statement will be ignored.");

            return bln_execute;
        }

        // Cannot throw, because lookup has already proved the name valid.
        ValueType type = ValueType.valueOf(dependency.getType());

        // check condition
        if (dependency.getCondition() == null ||
            (lookup(ConditionType.class, dependency.getCondition())) == null) {
            SettingsComponent.getLogger().error("Dependent script [" +
                    dependency.getSql() + "] with id [" +
                    dependency.getId() + "] does not designate a valid condition [" +
                    joinEnumNames(ConditionType.values()) + "]. Statement will be ignored.");

            return bln_execute;
        }

        ConditionType condition = ConditionType.valueOf(dependency.getCondition());

        // type check value
        try {
            // A string type has no case here and passes this validation, but the evaluation below
            // has no string case either, so it ends false.
            switch (type) {
                case bool:
                    // parseBoolean never throws, so any result text, null included, passes; only
                    // "true" in any letter case reads as true.
                    Boolean.parseBoolean(result);
                    switch (condition) {
                        case exists:
                        case equal:
                        case column_exists:
                            break;
                        default:
                            SettingsComponent.getLogger().error("Dependent script [" +
                                    dependency.getSql() + "] with id [" +
                                    dependency.getId() + "] does not describe a valid condition [" +
                                    condition.name() + "] according to the return type [" +
                                    type.name() + "].  Statement will be ignored.");
                                    return bln_execute;
                    }
                    break;

                case integer:
                    // Throws NumberFormatException for null or non-numeric text such as "3.5",
                    // which the catch treats as a failed check.
                    Long.parseLong(result);

                    // check condition
                    switch (condition) {
                        case equal:
                        case greaterthan:
                        case greaterthanequal:
                        case lessthan:
                        case lessthanequal:
                        case notequal:
                            break;

                        default:
                            SettingsComponent.getLogger().error("Dependent script [" +
                                    dependency.getSql() + "] with id [" +
                                    dependency.getId() + "] does not describe a valid condition [" +
                                    condition.name() + "] according to the return type [" +
                                    type.name() + "].  Statement will be ignored.");

                            return bln_execute;
                    }
                    break;
                    
            }
        } catch (Exception e) {
            SettingsComponent.getLogger().error("Dependent script [" +
                                    dependency.getSql() + "] with id [" +
                                    dependency.getId() + "] does not describe a valid return value [" +
                                    result +"] according to the return type [" +
                                    type.name() + "].  Statement will be ignored.");
            return bln_execute;
        }

        StatementMode mode = null;

        if (dependency.getMode() == null) {
            // mode is assigned inside the message expression, so the select default takes effect
            // through this log call.
            SettingsComponent.getLogger().warn("Dependent script [" +
                    dependency.getSql() + "] with id [" +
                    dependency.getId() + "] does not designate a valid mode [" +
                    joinEnumNames(ConditionType.values()) + "].  Default mode [" +
                    (mode = StatementMode.select).name() +
                    "] will be used.");
        }
        else {
            // lookup returns null for an unknown name, and that case also falls back to select.
            mode = lookup(StatementMode.class, dependency.getMode());

            if (mode == null) {
                SettingsComponent.getLogger().warn("Invalid statement mode [" +
                         dependency.getMode() +
                         "] for dependent statement [" + dependency.getSql() + "] " +
                         "with id [" + dependency.getId() + "].   Default " +
                         "mode [" + (mode = StatementMode.select).name() + "] will be used.");
            }
        }

        // In update mode only bool and integer types are accepted, so a string type fails here.
        if (mode == StatementMode.update) {
            switch (type) {
                case bool:
                case integer:
                    break;

                default:
                    SettingsComponent.getLogger().error("Dependent script [" +
                            dependency.getSql() + "] with id [" +
                            dependency.getId() + "] does not designate a valid " +
                            "return type for mode [" + mode.name() + "]. Statement " +
                            "will be ignored.");
                    return bln_execute;
            }
        }

        QueryResult queryResult = null;

        try {

            // Insert and update dependencies are validated but never queried, so bln_execute stays
            // false and the gated statement does not run.
            switch(mode) {

                // only select dependencies are evaluated
                case insert:
                    break;

                case update:
                    break;

                case select:
                default:

                    SettingsComponent.getLogger().info("Executing dependency script [" + dependency.getSql() + "]");

                    queryResult = query(dependency.getSql());

                    switch (type) {
                        case bool:

                            switch (condition) {

                                case exists:
                                    // Compares row presence with the expected value:
                                    // result="false" passes only when the query returns no rows.
                                    bln_execute = queryResult.hasRow() == Boolean.parseBoolean(result);
                                    break;

                                case column_exists:
                                    // Checks the result's column names, not its rows, against the
                                    // expected boolean.
                                    bln_execute = queryResult.hasColumn(dependency.getColumnName()) == Boolean.parseBoolean(result);
                                    break;

                                case equal:
                                    // With no row, the check passes only when false is expected.
                                    // With a row, the first column is read once; for example, a
                                    // value of 1 against result="true" passes.
                                    bln_execute = queryResult.hasRow() ?
                                                 queryResult.getBoolean() == Boolean.parseBoolean(result) :
                                                 Boolean.parseBoolean(result) == false;
                                    break;

                                // Validation allows only exists, column_exists and equal for bool,
                                // so this branch is not reached through it.
                                default:
                                    bln_execute = false;

                            }

                            break;
                        case integer:
                           // Cannot throw here, because the same text was parsed during
                           // validation.
                           long expected = Long.parseLong(result);
                           // An empty result compares as 0. For example, no rows with condition
                           // lessthan and result="1" passes, since 0 < 1.
                           long actual = 0;

                           if (queryResult.hasRow()) {
                               actual = queryResult.getLong();
                           }

                            switch (condition) {

                                case equal:
                                    bln_execute = actual == expected;
                                    break;

                                case greaterthan:
                                    bln_execute = actual > expected;
                                    break;

                                case greaterthanequal:
                                    bln_execute = actual >= expected;
                                    break;

                                case lessthanequal:
                                    bln_execute = actual <= expected;
                                    break;

                                case lessthan:
                                    bln_execute = actual < expected;
                                    break;

                                case notequal:
                                    bln_execute = actual != expected;
                                    break;

                                default:
                                    // never get here
                            }

                                break;
                    } // end switch
            }

        } finally {
            // The finally releases the cursor even if a comparison throws; for insert and update,
            // queryResult is still null.
            if (queryResult != null) {
                queryResult.close();
            }
        }

        return bln_execute;
    }

    /**
     * Builds a comma-separated list of constant names for log messages; ValueType gives
     * "string,integer,bool".
     */
    private static String joinEnumNames(Enum[] enums) {

        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < enums.length; i++) {

            if (i > 0) {
                buffer.append(",");
            }

            buffer.append(enums[i].name());
        }

        return buffer.toString();
    }

    /**
     * The enum constant with this name, or null for a name that none has (valueOf throws instead).
     */
    private static <E extends Enum<E>> E lookup(Class<E> type, String name) {
        // Callers check for null first, because Enum.valueOf throws NullPointerException for a
        // null name and this catch does not handle it.
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Used only for select dependency checks, and the caller closes the returned result.
     */
    public abstract QueryResult query(String sql);

    /**
     * Called for statements in update mode; executeStatements catches and logs anything it throws.
     */
    public abstract void executeUpdate(String sql);

    /**
     * Called for statements in insert mode; exceptions are logged per statement by
     * executeStatements.
     */
    public abstract void executeInsert(String sql);
}
