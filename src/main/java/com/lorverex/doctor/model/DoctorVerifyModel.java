/*
 * Carries a doctor's submitted verification details as public fields with matching getters and no
 * logic; birthday is a Date and every other field is text.
 */
package com.lorverex.doctor.model;

import java.util.Date;

/**
 * The verification a doctor submitted, with its status: verifying, verified or notVerified.
 */
public class DoctorVerifyModel {

    public String sex;
    /**
     * A Date here, while the verification form's birthday button holds the same day as yyyy-MM-dd
     * text.
     */
    public Date birthday;
    public String department;
    public String hospital;
    public String specialty;
    public String qualification;
    public String idCard;
    public String qualificationNo;
    public String alipayNo;
    public String status;

    public String getSex() {
        return sex;
    }

    public Date getBirthday() {
        return birthday;
    }

    public String getDepartment() {
        return department;
    }

    public String getHospital() {
        return hospital;
    }

    public String getSpecialty() {
        return specialty;
    }

    public String getQualification() {
        return qualification;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getQualificationNo() {
        return qualificationNo;
    }

    public String getAlipayNo() {
        return alipayNo;
    }

    public String getStatus() {
        return status;
    }

}
