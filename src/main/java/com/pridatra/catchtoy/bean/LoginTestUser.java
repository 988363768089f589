/*
 * Name and pass pair with value equality: two instances holding the same two strings count as one
 * user.
 */
package com.pridatra.catchtoy.bean;

/**
 * 测试登录账号，保存在偏好设置中；List.contains 依赖 equals 去重
 */
public class LoginTestUser {

    private String name;
    private String pass;

    public LoginTestUser(String name, String pass) {
        this.name = name;
        this.pass = pass;
    }

    public String getName() {
        return name;
    }

    public String getPass() {
        return pass;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LoginTestUser that = (LoginTestUser) o;
        // Each field is compared with a null check. So two users with no name still match if their
        // pass values match, and a null never equals a non-null string.
        return (name == null ? that.name == null : name.equals(that.name))
                && (pass == null ? that.pass == null : pass.equals(that.pass));
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals, using the usual 31 multiplier and counting a
        // null as 0. Equal users therefore hash alike, as hash-based collections require.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (pass != null ? pass.hashCode() : 0);
        return result;
    }
}
