/*
 * Mutable holder for one mapped property, filled by scanHbmXmlToMD.parse: the Java property name,
 * its resolved database column name, its declared type and its column comment, which parse sets to
 * an empty string when none is given.
 */
package com.af.entity.ultils;

/**
 * Holds one column of an HBM file.
 */
class XMLColumnProperties {
    private String name;
    private String DBName;
    private String type;
    private String comment;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDBName() {
        return DBName;
    }

    public void setDBName(String DBName) {
        this.DBName = DBName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
