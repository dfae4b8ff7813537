package com.torteren.callerid.identification.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

/**
 * A contact of the device. It is saved as JSON in preferences and passed to the dialogs in an
 * arguments bundle, so it is Serializable.
 */
public class Contact implements Serializable {
    private String id;
    private String name;
    private String phone;
    private ArrayList<ContactNumberData> contactNumberDatas = new ArrayList<>();
    private ArrayList<ContactEmailData> contactEmailDatas = new ArrayList<>();

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public ArrayList<ContactNumberData> getContactNumberDatas() {
        return contactNumberDatas;
    }

    public ArrayList<ContactEmailData> getContactEmailDatas() {
        return contactEmailDatas;
    }

    /**
     * Two rows of the same contact with the same number are one entry.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Contact)) {
            return false;
        }
        Contact other = (Contact) o;
        return Objects.equals(id, other.id) && Objects.equals(phone, other.phone);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, phone);
    }
}
