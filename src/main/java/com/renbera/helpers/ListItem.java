package com.renbera.helpers;

/** A row of a sectioned list: its view type and the object it shows. */
public interface ListItem {
    int getItemType();

    Object getData();
}
