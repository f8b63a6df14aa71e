/*
 * Holds an id, a name and a note; id is 0 and the strings are null until set, and note has only a
 * setter.
 */
package com.renvinix.yaodongli.framework.entity;

public class Record
{

    private int id;
    private String name;
    private String note;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
