/*
 * Parcelable record of one BLE device (name, address, rssi, id, productId), plus int codes for
 * click actions and ring states. Identity is the pair of address and id. The same device seen with
 * a changed name, rssi or productId therefore stays equal and hashes alike, which lets sets and
 * maps collapse repeated scan results.
 */
package com.wellelio.nut.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BleDevice implements Parcelable {

  public static final int ACTION_SINGLE_CLICK = 0;

  public static final int ACTION_DOUBLECLICK = 1;

  public static final int ACTION_LONGCLICK = 2;

  public static final int STATE_RING = 0;

  public static final int STATE_QUIT = 1;

  public String name;

  public String address;

  public int rssi;

  public String id; //rf 协议id

  public int productId;

  public BleDevice(String name, String address, int rssi, String id, int productId) {
    this.name = name;
    this.address = address;
    this.rssi = rssi;
    this.id = id;
    this.productId = productId;
  }

  /**
   * Reads the fields in exactly the order writeToParcel writes them: name, address, rssi, id,
   * productId. Changing one side without the other misreads every later field.
   */
  public BleDevice(Parcel in) {
    name = in.readString();
    address = in.readString();
    rssi = in.readInt();
    id = in.readString();
    productId = in.readInt();
  }

  @Override
  public int hashCode() {
    // This object's address and id must be non-null, because both hashCode and equals dereference
    // them. Example: two instances with equal address and id but rssi -40 and -70 give the same
    // hash.
    return address.hashCode() + id.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (!(obj instanceof BleDevice)) {
      return false;
    }
    BleDevice another = (BleDevice) obj;
    if (!address.equals(another.address)) {
      return false;
    }
    if (!id.equals(another.id)) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("name=").append(name).append("\n");
    builder.append("address=").append(address).append("\n");
    builder.append("rssi=").append(rssi).append("\n");
    builder.append("id=").append(id).append("\n");
    builder.append("productId=").append(productId).append("\n");
    return builder.toString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
    dest.writeString(address);
    dest.writeInt(rssi);
    dest.writeString(id);
    dest.writeInt(productId);
  }

  public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
    @Override
    public BleDevice createFromParcel(Parcel in) {
      return new BleDevice(in);
    }

    @Override
    public BleDevice[] newArray(int size) {
      // A negative size is clamped to an empty array instead of throwing
      // NegativeArraySizeException.
      return new BleDevice[Math.max(size, 0)];
    }
  };
}
