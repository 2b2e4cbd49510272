/*
 * Serializable bean holding one user's details, including an address. Each getter and setter
 * stores or returns its field directly, with no checks.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import java.io.Serializable;

/**
 * 用户信息
 */
public final class UserDetail implements Serializable {

    /**
     * Numeric fields default to 0 and string fields to null until they are set.
     */
    private int userId;
    private String name;
    /**
     * The ID card number, like phone and email, is kept as the string it was given.
     */
    private String idCard;
    private String phone;
    /**
     * Address is the field that this class has and UserProfile lacks.
     */
    private String address;
    private String email;
    /**
     * level and score are plain ints; nothing here limits their range.
     */
    private int level;
    private int score;
   

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public void setIdCard(String idCard) {
        this.idCard =idCard;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setLevel(int level) {
        this.level = level;
    }
    public int getLevel() {
        return level;
    }
    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
    
    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
