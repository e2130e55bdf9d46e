package com.cyvotia.app477335.statements;

/**
 * One script entry parsed from XML. All attributes stay as raw strings and become enums only when
 * the statement is executed or evaluated.
 */
public final class Statement {

    private String id;

    private String sql;

    private String dependsOn;

    private String result;

    private String type;

    private String condition;

    private String mode;

    private String runAt;

    private String columnName;

    /**
     * Statements are independent unless the XML says dependent="true", and only independent ones
     * are run directly.
     */
    private boolean dependent = false;


    public Statement() {
    }

    /**
     * @return the dependsOn
     */
    public final String getDependsOn() {
        return dependsOn;
    }

    /**
     * @param dependsOn the dependsOn to set
     */
    public final void setDependsOn(String dependsOn) {
        this.dependsOn = dependsOn;
    }

    /**
     * @return the condition
     */
    public final String getCondition() {
        return condition;
    }

    /**
     * @param condition the condition to set
     */
    public final void setCondition(String condition) {
        this.condition = condition;
    }

    /**
     * @return the result
     */
    public final String getResult() {
        return result;
    }

    /**
     * @param result the result to set
     */
    public final void setResult(String result) {
        this.result = result;
    }

    /**
     * @return the type
     */
    public final String getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public final void setType(String type) {
        this.type = type;
    }

    /**
     * @return the id
     */
    public final String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public final void setId(String id) {
        this.id = id;
    }

    /**
     * @return the mode
     */
    public final String getMode() {
        return mode;
    }

    /**
     * @param mode the mode to set
     */
    public final void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * @return the sql
     */
    public final String getSql() {
        return sql;
    }

    /**
     * @param sql the sql to set
     */
    public final void setSql(String sql) {
        this.sql = sql;
    }

    public final boolean isDependent() {
        return dependent;
    }

    public final void setDependent(boolean dependent) {
        this.dependent = dependent;
    }

    public final void setRunAt(String runAt) {
        this.runAt = runAt;
    }

    @Override
    public final int hashCode() {
        // Hash and equality use only the id, so two statements with the same id are equal whatever
        // their SQL. A null id equals only another null id.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Statement other = (Statement) obj;
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }
        return true;
    }

    public final String getColumnName() {
        return columnName;
    }

    public final void setColumnName(String columnName) {
        this.columnName = columnName;
    }
}
