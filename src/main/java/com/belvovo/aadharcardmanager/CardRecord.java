/*
 * Holds one card's details as plain strings; CardDatabase fills it from an ACDB row, and the list
 * adapter and detail screen read it. Every field starts as null, and ViewActivity skips null
 * address parts, so an unset field simply drops out of the shown address.
 */
package com.belvovo.aadharcardmanager;

class CardRecord {
    /**
     * The field order matches the ACDB column order used by CardDatabase: uid, name, gender,
     * year of birth, care-of, door, street, landmark, village, post, district, sub-district, state,
     * pincode, dob.
     */
    private String uid, name, gender, yearOfBirth, careOf, doorNo, street, landmark, village, post, district, subDistrict, state, pincode, dob;

    /**
     * The UID is the key for every database lookup, and it is the value AadharFormatter groups for
     * display.
     */
    String getUid() {
        return uid;
    }

    void setUid(String uid) {
        this.uid = uid;
    }

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    String getGender() {
        return gender;
    }

    /**
     * The screens compare gender against "Male" and "Female" case-sensitively when they pick a
     * picture.
     */
    void setGender(String gender) {
        this.gender = gender;
    }

    String getYearOfBirth() {
        return yearOfBirth;
    }

    void setYearOfBirth(String yearOfBirth) {
        this.yearOfBirth = yearOfBirth;
    }

    String getCareOf() {
        return careOf;
    }

    void setCareOf(String careOf) {
        this.careOf = careOf;
    }

    String getDoorNo() {
        return doorNo;
    }

    void setDoorNo(String doorNo) {
        this.doorNo = doorNo;
    }

    String getStreet() {
        return street;
    }

    void setStreet(String street) {
        this.street = street;
    }

    String getLandmark() {
        return landmark;
    }

    void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    String getVillage() {
        return village;
    }

    void setVillage(String village) {
        this.village = village;
    }

    String getPost() {
        return post;
    }

    void setPost(String post) {
        this.post = post;
    }

    String getDistrict() {
        return district;
    }

    void setDistrict(String district) {
        this.district = district;
    }

    String getSubDistrict() {
        return subDistrict;
    }

    void setSubDistrict(String subDistrict) {
        this.subDistrict = subDistrict;
    }

    String getState() {
        return state;
    }

    void setState(String state) {
        this.state = state;
    }

    String getPincode() {
        return pincode;
    }

    /**
     * Pincode stays as text even though the ACDB column is INTEGER, so no number parsing happens
     * here.
     */
    void setPincode(String pincode) {
        this.pincode = pincode;
    }

    String getDob() {
        return dob;
    }

    void setDob(String dob) {
        this.dob = dob;
    }
}
