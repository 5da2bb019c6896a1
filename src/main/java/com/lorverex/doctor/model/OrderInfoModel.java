/*
 * Order record with a nested patient record, flattened into a Parcel in one fixed field order and
 * rebuilt from it in the same order. PatientInfo has no Parcelable code of its own; its three
 * fields are written inline between the patient phone and the illness description. Dates travel as
 * nullable epoch milliseconds, and boxed numbers go through writeValue, so nulls come back as
 * null.
 */
package com.lorverex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * An order, passed between screens as the extra "order". orderType 1 is a home visit with the
 * patient's address; other types are phone orders.
 */
public class OrderInfoModel implements Parcelable {

    public Integer orderId;
    public String patientName;
    public String patientPhone;
    /**
     * Must be non-null when the order is written to a Parcel, because writeToParcel reads its
     * fields directly.
     */
    public PatientInfo patientInfo;
    public String illnessDesc;
    public Date serviceTime;
    public String checkResult;
    public String prescription;
    public String evaluation;
    public Double starLevel;
    public String status;
    public Double doctorGetMoney;
    /**
     * A primitive int, so an order with no type set is 0, which counts as a phone order since only
     * 1 is a home visit.
     */
    public int orderType;

    /**
     * Patient details nested in an order, parcelled field by field by OrderInfoModel.
     */
    public static class PatientInfo {
        public Integer patientId;
        public String contactPhone;
        public String address;

        public Integer getPatientId() {
            return patientId;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getAddress() {
            return address;
        }
    }

    public Integer getOrderId() {
        return orderId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientPhone() {
        return patientPhone;
    }

    public PatientInfo getPatientInfo() {
        return patientInfo;
    }

    public String getIllnessDesc() {
        return illnessDesc;
    }

    public Date getServiceTime() {
        return serviceTime;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public String getPrescription() {
        return prescription;
    }

    public String getEvaluation() {
        return evaluation;
    }

    public Double getStarLevel() {
        return starLevel;
    }

    public String getStatus() {
        return status;
    }

    public Double getDoctorGetMoney() {
        return doctorGetMoney;
    }

    public int getOrderType() {
        return orderType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(orderId);
        dest.writeString(patientName);
        dest.writeString(patientPhone);
        // The patient fields go here, after the patient phone; createFromParcel reads them at the
        // same point.
        dest.writeValue(patientInfo.patientId);
        dest.writeString(patientInfo.contactPhone);
        dest.writeString(patientInfo.address);
        dest.writeString(illnessDesc);
        // The service time goes as a nullable Long of epoch milliseconds; 2000 is read back as new
        // Date(2000).
        dest.writeValue(serviceTime == null ? null : serviceTime.getTime());
        dest.writeString(checkResult);
        dest.writeString(prescription);
        dest.writeString(evaluation);
        // writeValue keeps a null rating or payment distinct from zero, which writeDouble could
        // not.
        dest.writeValue(starLevel);
        dest.writeString(status);
        dest.writeValue(doctorGetMoney);
        // Written last with writeInt and read last with readInt; any mismatch of order or type
        // between the two sides corrupts the read.
        dest.writeInt(orderType);
    }

    public static final Creator<OrderInfoModel> CREATOR = new Creator<OrderInfoModel>() {
        @Override
        public OrderInfoModel createFromParcel(Parcel source) {
            OrderInfoModel order = new OrderInfoModel();
            order.orderId = (Integer) source.readValue(null);
            order.patientName = source.readString();
            order.patientPhone = source.readString();
            // A new PatientInfo is always built, so a parcelled order never has a null
            // patientInfo, even when every patient field came back null.
            order.patientInfo = new PatientInfo();
            order.patientInfo.patientId = (Integer) source.readValue(null);
            order.patientInfo.contactPhone = source.readString();
            order.patientInfo.address = source.readString();
            order.illnessDesc = source.readString();
            Long serviceTime = (Long) source.readValue(null);
            order.serviceTime = serviceTime == null ? null : new Date(serviceTime);
            order.checkResult = source.readString();
            order.prescription = source.readString();
            order.evaluation = source.readString();
            order.starLevel = (Double) source.readValue(null);
            order.status = source.readString();
            order.doctorGetMoney = (Double) source.readValue(null);
            order.orderType = source.readInt();
            return order;
        }

        @Override
        public OrderInfoModel[] newArray(int size) {
            return new OrderInfoModel[size];
        }
    };

}
