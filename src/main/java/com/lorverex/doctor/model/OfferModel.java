/*
 * Job offer that travels between screens in a Parcel. writeToParcel and CREATOR.createFromParcel
 * must handle the fields in the same order: id, hospital, name, end time, description,
 * requirement; reordering one side shifts every later read.
 */
package com.lorverex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A job offer, passed to OfferDetailActivity as the extra "offer".
 */
public class OfferModel implements Parcelable {

    public Integer offerId;
    public String hospital;
    public String name;
    public Date endTime;
    public String desc;
    public String requirement;

    public Integer getOfferId() {
        return offerId;
    }

    public String getHospital() {
        return hospital;
    }

    public String getName() {
        return name;
    }

    public Date getEndTime() {
        return endTime;
    }

    public String getDesc() {
        return desc;
    }

    public String getRequirement() {
        return requirement;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null id null on the other side, where writeInt could not.
        dest.writeValue(offerId);
        dest.writeString(hospital);
        dest.writeString(name);
        // The end time goes as epoch milliseconds in a Long, or null, so a missing date survives;
        // 1500 is read back as new Date(1500).
        dest.writeValue(endTime == null ? null : endTime.getTime());
        dest.writeString(desc);
        dest.writeString(requirement);
    }

    public static final Creator<OfferModel> CREATOR = new Creator<OfferModel>() {
        @Override
        public OfferModel createFromParcel(Parcel source) {
            OfferModel offer = new OfferModel();
            // A null class loader is enough because Integer and Long are built-in parcel value
            // types.
            offer.offerId = (Integer) source.readValue(null);
            offer.hospital = source.readString();
            offer.name = source.readString();
            Long endTime = (Long) source.readValue(null);
            offer.endTime = endTime == null ? null : new Date(endTime);
            offer.desc = source.readString();
            offer.requirement = source.readString();
            return offer;
        }

        @Override
        public OfferModel[] newArray(int size) {
            return new OfferModel[size];
        }
    };

}
