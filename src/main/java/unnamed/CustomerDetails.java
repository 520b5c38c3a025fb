/*
 * Holds one customer record as public string fields plus an integer status, built either by
 * parsing semicolon-separated key=value text or by reading back from an Android Parcel. The text
 * constructor strips anyType markers, splits the text into segments and routes each segment to a
 * setter by substring match, but only while statusCode is 0. writeToParcel and the Parcel
 * constructor move one int and 44 strings in one fixed order, and CREATOR is how Android rebuilds
 * an instance from a Parcel. The getters and setters only read and write the fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomerDetails implements Parcelable {
	/**
	 * Stays 0 unless a statusCode segment is parsed, and once it is nonzero the text constructor
	 * stops filling the other fields.
	 */
	public int statusCode;
	public String statusMessage;
	public String middleName;
	public String firstName;
  	public String lastName;
  	public String address1;
  	public String address2;
  	public String city;
  	public String district;
  	public String state;
  	public String country;
  	public String pinCode;
  	public String phoneNo;
  	public String mobileNo;
  	public String email;
  	public String dateOfBirth;
  	public String anniversaryDate;
  	public String cafNo;
  	public String idType;
  	public String idNumber;
  	public String fathersName;
  	public String baid;
  	public String customerSlaId;
  	public String installationAddress;
  	public String customerTypeId;
  	public String customerTypeTypesId;
  	public String gender;
  	/**
  	 * Coordinates are kept as the raw text from the parsed input, and nothing here converts them
  	 * to numbers.
  	 */
  	public String longitude;
  	public String latitude;
  	public String locationName;
  	public String mandalName;
  	public String districtName;
  	public String groupName;
  	public String mandalLocationId;
  	public String locationId;
  	public String groupId;
  	public String businessName;
  	public String userName;
  	public String alternateMobile;
  	public String accountNumber;
  	public String boxNumber;
  	public String signupDate;
  	public String customerId;
  	public String billType;
  	public String newMobileNumber;
	
	
	
	/**
	 * The accessors carry no checks, so any String, null included, is stored and returned as
	 * given.
	 */
	public String getGender() {
		return gender;
	}

	public void setLatitude(final String latitude) {
		this.latitude = latitude;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setLocationId(final String locationId) {
		this.locationId = locationId;
	}

	public String getIdType() {
		return idType;
	}

	public void setLocationName(final String locationName) {
		this.locationName = locationName;
	}

	public String getInstallationAddress() {
		return installationAddress;
	}

	public void setLongitude(final String longitude) {
		this.longitude = longitude;
	}

	public String getLastName() {
		return lastName;
	}

	public void setMandalLocationId(final String mandalLocationId) {
		this.mandalLocationId = mandalLocationId;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setMandalName(final String mandalName) {
		this.mandalName = mandalName;
	}

	public String getLocationId() {
		return locationId;
	}

	public void setMobileNo(final String mobileNo) {
		this.mobileNo = mobileNo ;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setNewMobileNumber(final String newMobileNumber) {
		this.newMobileNumber = newMobileNumber;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setAlternateMobile(final String alternateMobile) {
		this.alternateMobile= alternateMobile;
	}

	public String getMandalLocationId() {
		return mandalLocationId;
	}

	public void setPhoneNo(final String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getMandalName() {
		return mandalName;
	}

	public void setPinCode(final String pinCode) {
		this.pinCode = pinCode;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setSignupDate(final String signupDate) {
		this.signupDate = signupDate;
	}

	public String getNewMobileNumber() {
		return newMobileNumber;
	}

	public void setState(final String state) {
		this.state = state;
	}

	public String getAlternateMobile() {
		return alternateMobile;
	}

	public void setStatusCode(final int statusCode) {
		this.statusCode = statusCode;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setStatusMessage(final String statusMessage) {
		this.statusMessage = statusMessage; 
	}

	public String getPinCode() {
		return pinCode;
	}

	public void setUserName(final String userName) {
		this.userName = userName;
	}

	public String getSignupDate() {
		return signupDate;
	}

	public String getState() {
		return state;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public String getUserName() {
		return userName;
	}

	public void setAccountNumber(final String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public void setAddress1(final String address1) {
		this.address1 = address1;
	}

	public void setAddress2(final String address2) {
		this.address2 = address2;
	}

	public void setAnniversaryDate(final String anniversaryDate) {
		this.anniversaryDate= anniversaryDate;
	}

	public void setBaid(final String baid) {
		this.baid = baid;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setBillType(final String billType) {
		this.billType = billType;
	}

	public String getAddress1() {
		return address1;
	}

	public void setBoxNumber(final String boxNumber) {
		this.boxNumber = boxNumber;
	}

	public String getAddress2() {
		return address2;
	}

	public void setBusinessName(final String businessname) {
		this.businessName = businessname;
	}

	public String getAnniversaryDate() {
		return anniversaryDate;
	}

	public void setCafNo(final String cafno) {
		this.cafNo = cafno;
	}

	public String getBaid() {
		return baid;
	}

	public String getBillType() {
		return billType;
	}

	public void setCity(final String city) {
		this.city = city;
	}

	public String getBoxNumber() {
		return boxNumber;
	}

	public void setCountry(final String country) {
		this.country = country;
	}

	public String getBusinessName() {
		return businessName;
	}

	public void setCustomerId(final String customerId) {
		this.customerId = customerId;
	}

	public String getCafNo() {
		return cafNo;
	}

	public void setCustomerTypeId(final String customerTypeId) {
		this.customerTypeId = customerTypeId;
	}

	public String getCity() {
		return city;
	}

	public void setCustomerTypeTypesId(final String customerTypeTypesId) {
		this.customerTypeTypesId = customerTypeTypesId;
	}

	public String getCountry() {
		return country;
	}

	public void setCustomerSlaId(final String customerSlaId) {
		this.customerSlaId = customerSlaId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setDateOfBirth(final String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public String getCustomerTypeId() {
		return customerTypeId;
	}

	public void setDistrict(final String district) {
		this.district = district;
	}

	public String getCustomerTypeTypesId() {
		return customerTypeTypesId;
	}

	public void setDistrictName(final String distrcitname) {
		this.districtName = distrcitname;
	}

	public String getCustomerSlaId() {
		return customerSlaId;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public void setMiddleName(final String middlename) {
		this.middleName = middlename;
	}

	public String getDistrict() {
		return district;
	}

	public void setFathersName(final String fathesname) {
		this.fathersName = fathesname;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setFirstName(final String firstname) {
		this.firstName = firstname;
	}

	public String getEmail() {
		return email;
	}

	public void setGender(final String gender) {
		this.gender = gender;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setGroupId(final String groupId) {
		this.groupId = groupId;
	}

	public void setGroupName(final String groupname) {
		this.groupName = groupname;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getFathersName() {
		return fathersName;
	}

	public void setIdNumber(final String idNumber) {
		this.idNumber = idNumber;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setIdType(final String idType) {
		this.idType = idType;
	}

	public void setInstallationAddress(final String installationAddress) {
		this.installationAddress = installationAddress;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setLastName(final String lastName) {
		this.lastName = lastName;
	}
	
  	/**
  	 * Parses text such as "statusCode=0; city=X; email=Y". A null argument leaves every string
  	 * field null and statusCode 0. middleName and alternateMobile have no key in the chains below,
  	 * so this constructor never sets them.
  	 */
  	public CustomerDetails(final String cdString) {
		if (cdString != null) {
	      // Replacing "anyType{}" before "anyType{" matters, because the other order would leave a
	      // lone "}" behind. For example, "city=anyType{}" becomes "city= ", so the city gets a
	      // single space.
	      final String cdStr = cdString.replace("anyType{}", " ").replace("anyType{", " ");
	      // Segments keep their leading spaces, as in " city=X". Matching uses contains, so those
	      // spaces do not stop a key from being found.
	      final String[] cdArray = cdStr.split(";");
	      for (String str : cdArray) {
	    	  // This status check runs for every segment, and the data chain below still sees the
	    	  // same segment afterwards.
	    	  if (str.contains("statusCode")) {
	    		  // The value is the text after the first '='. A status that is not a plain
	    		  // integer makes Integer.parseInt throw NumberFormatException, and a segment with
	    		  // no '=' throws ArrayIndexOutOfBoundsException, either of which aborts
	    		  // construction.
	    		  setStatusCode(Integer.parseInt(str.split("=")[1]));
	    	  } else if (str.contains("statusMessage")) {
	    		  setStatusMessage(str.split("=")[1]);
	    	  }
	    	  // The check is made per segment. Segments before the status segment are parsed under
	    	  // the default 0, and once a nonzero code is read every later segment is ignored, so
	    	  // "statusCode=1; city=X" leaves city null.
	    	  if (statusCode == 0) {
	    		  // contains looks at the whole segment, value included, and the first matching
	    		  // branch wins, so branch order matters wherever one key is a substring of
	    		  // another. Each value is split("=")[1], the text between the first and second
	    		  // '=', so any later '=' and what follows it are dropped.
	    		  if (str.contains("customer_id")) {
		    		  setCustomerId(str.split("=")[1]);
		    	  } else if (str.contains("first_name")) {
		    		  setFirstName(str.split("=")[1]);
		    	  } else if (str.contains("last_name")) {
		    		  setLastName(str.split("=")[1]);
		    	  } else if (str.contains("address1")) {
		    		  setAddress1(str.split("=")[1]);
		    	  } else if (str.contains("address2")) {
		    		  setAddress2(str.split("=")[1]);
		    	  } else if (str.contains("city")) {
		    		  setCity(str.split("=")[1]);
		    	  } else if (str.contains("district") && !str.contains("district_name")) {
		    		  setDistrict(str.split("=")[1]);
		    	  } else if (str.contains("state")) {
		    		  setState(str.split("=")[1]);
		    	  } else if (str.contains("country")) {
		    		  setCountry(str.split("=")[1]);
		    	  } else if (str.contains("pin_code")) {
		    		  setPinCode(str.split("=")[1]);
		    	  } else if (str.contains("phone_no")) {
		    		  setPhoneNo(str.split("=")[1]);
		    	  } else if (str.contains("mobile_no")) {
		    		  setMobileNo(str.split("=")[1]);
		    	  } else if (str.contains("email")) {
		    		  setEmail(str.split("=")[1]);
		    	  } else if (str.contains("date_of_birth")) {
		    		  setDateOfBirth(str.split("=")[1]);
		    	  } else if (str.contains("anniversary_date")) {
		    		  setAnniversaryDate(str.split("=")[1]);
		    	  } else if (str.contains("caf_no")) {
		    		  setCafNo(str.split("=")[1]);
		    	  } else if (str.contains("id_type")) {
		    		  setIdType(str.split("=")[1]);
		    	  } else if (str.contains("id_number")) {
		    		  setIdNumber(str.split("=")[1]);
		    	  } else if (str.contains("fathers_name")) {
		    		  setFathersName(str.split("=")[1]);
		    	  } else if (str.contains("baid")) {
		    		  setBaid(str.split("=")[1]);
		    	  } else if (str.contains("customersla_id")) {
		    		  setCustomerSlaId(str.split("=")[1]);
		    	  } else if (str.contains("installation_address")) {
		    		  setInstallationAddress(str.split("=")[1]);
		    	  } else if (str.contains("customer_type_id")) {
		    		  setCustomerTypeId(str.split("=")[1]);
		    	  } else if (str.contains("customer_type_types_id")) {
		    		  setCustomerTypeTypesId(str.split("=")[1]);
		    	  } else if (str.contains("gender")) {
		    		  setGender(str.split("=")[1]);
		    	  } else if (str.contains("longitude")) {
		    		  setLongitude(str.split("=")[1]);
		    	  } else if (str.contains("latitude")) {
		    		  setLatitude(str.split("=")[1]);
		    	  } else if (str.contains("location_name")) {
		    		  setLocationName(str.split("=")[1]);
		    	  } else if (str.contains("mandal_name")) {
		    		  setMandalName(str.split("=")[1]);
		    	  } else if (str.contains("district_name")) {
		    		  setDistrictName(str.split("=")[1]);
		    	  } else if (str.contains("group_name")) {
		    		  setGroupName(str.split("=")[1]);
		    	  } else if (str.contains("mandal_location_id")) {
		    		  setMandalLocationId(str.split("=")[1]);
		    	  } else if (str.contains("location_id")) {
		    		  setLocationId(str.split("=")[1]);
		    	  } else if (str.contains("group_id")) {
		    		  setGroupId(str.split("=")[1]);
		    	  } else if (str.contains("business_name")) {
		    		  setBusinessName(str.split("=")[1]);
		    	  } else if (str.contains("user_name")) {
		    		  setUserName(str.split("=")[1]);
		    	  } else if (str.contains("account_number")) {
		    		  setAccountNumber(str.split("=")[1]);
		    	  } else if (str.contains("box_number")) {
		    		  setBoxNumber(str.split("=")[1]);
		    	  } else if (str.contains("signup_date")) {
		    		  setSignupDate(str.split("=")[1]);
		    	  } else if (str.contains("newmobilenumber")) {
		    		  setNewMobileNumber(str.split("=")[1]);
		    	  } else if (str.contains("bill_type")) {
		    		  setBillType(str.split("=")[1]);
		    	  }
	    	  }
	      }
		}
	}

	/**
	 * Android rebuilds instances through this public static CREATOR. createFromParcel delegates to
	 * the Parcel constructor, and newArray only allocates an array of nulls.
	 */
	public static final Parcelable.Creator<CustomerDetails> CREATOR =
			new Parcelable.Creator<CustomerDetails>() {
				public CustomerDetails createFromParcel(final Parcel in) {
					 return new CustomerDetails(in);
				}
				
				public CustomerDetails[] newArray(final int size) {
					return new CustomerDetails[size];
				}
			};
			
	/**
	 * Reads the values in exactly the order writeToParcel writes them: the int status first, then
	 * the 44 strings. Adding, removing or reordering a field needs the same change in both
	 * methods, or every later field is read into the wrong slot.
	 */
	public CustomerDetails(final Parcel in) {
		statusCode = in.readInt();
		statusMessage = in.readString();
		middleName = in.readString();
		firstName = in.readString();
	  	lastName = in.readString();
	  	address1 = in.readString();
	  	address2 = in.readString();
	  	city = in.readString();
	  	district = in.readString();
	  	state = in.readString();
	  	country = in.readString();
	  	pinCode = in.readString();
	  	phoneNo = in.readString();
	  	mobileNo= in.readString();
	  	email = in.readString();
	  	dateOfBirth = in.readString();
	  	anniversaryDate = in.readString();
	  	cafNo = in.readString();
	  	idType = in.readString();
	  	idNumber = in.readString();
	  	fathersName = in.readString();
	  	baid = in.readString();
	  	customerSlaId = in.readString();
	  	installationAddress = in.readString();
	  	customerTypeId = in.readString();
	  	customerTypeTypesId = in.readString();
	  	gender = in.readString();
	  	longitude = in.readString();
	  	latitude = in.readString();
	  	locationName = in.readString();
	  	mandalName = in.readString();
	  	districtName = in.readString();
	  	groupName = in.readString();
	  	mandalLocationId = in.readString();
	  	locationId = in.readString();
	  	groupId = in.readString();
	  	businessName = in.readString();
	  	userName = in.readString();
	  	alternateMobile = in.readString();
	  	accountNumber = in.readString();
	  	boxNumber = in.readString();
	  	signupDate = in.readString();
	  	customerId = in.readString();
	  	billType = in.readString();
	  	newMobileNumber = in.readString();
	  }

	  /**
	   * 0 means the flattened data holds no special objects such as file descriptors.
	   */
	  @Override
	  public int describeContents() {
	    return 0;
	  }

	  /**
	   * flags are not used. Each string goes through writeString, which also carries null, so null
	   * fields come back as null.
	   */
	  @Override
	  public void writeToParcel(final Parcel dest, final int flags) {
		  // statusCode goes first as an int, matching the readInt at the start of the Parcel
		  // constructor.
		  dest.writeInt(statusCode);
		  dest.writeString(statusMessage);
		  dest.writeString(middleName);
		  dest.writeString(firstName);
		  dest.writeString(lastName);
		  dest.writeString(address1);
		  dest.writeString(address2);
		  dest.writeString(city);
		  dest.writeString(district);
		  dest.writeString(state);
		  dest.writeString(country);
		  dest.writeString(pinCode);
		  dest.writeString(phoneNo);
		  dest.writeString(mobileNo);
		  dest.writeString(email);
		  dest.writeString(dateOfBirth);
		  dest.writeString(anniversaryDate);
		  dest.writeString(cafNo);
		  dest.writeString(idType);
		  dest.writeString(idNumber);
		  dest.writeString(fathersName);
		  dest.writeString(baid);
		  dest.writeString(customerSlaId);
		  dest.writeString(installationAddress);
		  dest.writeString(customerTypeId);
		  dest.writeString(customerTypeTypesId);
		  dest.writeString(gender);
		  dest.writeString(longitude);
		  dest.writeString(latitude);
		  dest.writeString(locationName);
		  dest.writeString(mandalName);
		  dest.writeString(districtName);
		  dest.writeString(groupName);
		  dest.writeString(mandalLocationId);
		  dest.writeString(locationId);
		  dest.writeString(groupId);
		  dest.writeString(businessName);
		  dest.writeString(userName);
		  dest.writeString(alternateMobile);
		  dest.writeString(accountNumber);
		  dest.writeString(boxNumber);
		  dest.writeString(signupDate);
		  dest.writeString(customerId);
		  dest.writeString(billType);
		  dest.writeString(newMobileNumber);
	  }
}
