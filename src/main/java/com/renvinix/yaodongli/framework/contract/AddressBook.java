/*
 * Contract for Reminder records: listing all of them as a raw ArrayList, finding one by name, and
 * adding, updating or removing one.
 */
package com.renvinix.yaodongli.framework.contract;

import com.renvinix.yaodongli.framework.entity.Reminder;

import java.util.ArrayList;

public interface AddressBook {
    ArrayList getAll();
    Reminder findByName(String name);
    void add(Reminder record);
    void update(Reminder record);
    void remove(Reminder record);
}
