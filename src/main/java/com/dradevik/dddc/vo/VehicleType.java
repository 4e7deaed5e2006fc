/*
 * Carries one vehicle type as five String fields and implements Parcelable so it can be passed
 * between Android components; writeToParcel and CREATOR must handle the fields in the same order.
 */
package com.dradevik.dddc.vo;

import android.os.Parcel;
import android.os.Parcelable;

// 车辆类型实体类
public class VehicleType implements Parcelable{

	private String vttd, superVttd, vehicleName, vehicleLogo, description;

	public String getVttd() {
		return vttd;
	}

	public void setVttd(String vttd) {
		this.vttd = vttd;
	}

	public String getSuperVttd() {
		return superVttd;
	}

	public void setSuperVttd(String superVttd) {
		this.superVttd = superVttd;
	}

	public String getVehicleLogo() {
		return vehicleLogo;
	}

	public void setVehicleLogo(String vehicleLogo) {
		this.vehicleLogo = vehicleLogo;
	}
	
	public String getVehicleName() {
		return vehicleName;
	}

	public void setVehicleName(String vehicleName) {
		this.vehicleName = vehicleName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is vttd, superVttd, vehicleLogo, vehicleName, description, which differs
		// from the field declaration order; createFromParcel reads back in this exact order, so
		// changing one side alone would put the logo into the name and the name into the logo.
		dest.writeString(vttd);
		dest.writeString(superVttd);
		dest.writeString(vehicleLogo);
		dest.writeString(vehicleName);
		dest.writeString(description);
	}
	
	/**
	 * Android looks up this public static field named CREATOR to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<VehicleType> CREATOR = new Creator() {
		
		@Override
		public VehicleType[] newArray(int size) {
			return new VehicleType[size];
		}
		
		@Override
		public VehicleType createFromParcel(Parcel source) {
			VehicleType veh = new VehicleType();
			veh.setVttd(source.readString());
			veh.setSuperVttd(source.readString());
			veh.setVehicleLogo(source.readString());
			veh.setVehicleName(source.readString());
			veh.setDescription(source.readString());
			return veh;
		}
	};
	
	
}
