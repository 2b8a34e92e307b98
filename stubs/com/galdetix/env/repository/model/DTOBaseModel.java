// Stands in for the maker's environment switcher (com.galdetix.env): base of its list items.
package com.galdetix.env.repository.model;

public class DTOBaseModel {
    /** Whether the item can be used: not null. */
    public static boolean isValidate(DTOBaseModel model) {
        return model != null;
    }
}
