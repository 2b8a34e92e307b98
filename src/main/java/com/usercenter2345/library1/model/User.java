// Stands in for the user-centre SDK (com.usercenter2345.library1): a signed-in user.
package com.usercenter2345.library1.model;

public class User {
    private int passid;
    private String phone;

    public int getPassid() {
        return passid;
    }

    public void setPassid(int passid) {
        this.passid = passid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
