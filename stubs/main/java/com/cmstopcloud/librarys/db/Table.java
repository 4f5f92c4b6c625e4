/*
 * Stand-in for the maker's library com.cmstopcloud.librarys.db (not available): names the table an
 * entity is stored in; its fields are the columns.
 */
package com.cmstopcloud.librarys.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name();

    /**
     * The key column; a numeric key left at 0 is given by SQLite on insert.
     */
    String id();
}
