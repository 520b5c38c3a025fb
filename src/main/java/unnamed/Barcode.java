/*
 * Models a scanned barcode and its parsed payloads (email, phone, SMS, Wi-Fi, URL bookmark, geo
 * point, calendar event, contact, driver license) as Parcelable value classes nested in Barcode.
 * Every class follows one pattern: public fields tagged with @Field ids, a writeToParcel that puts
 * id-tagged writes between ParcelWriter.beginObjectHeader and finishObjectHeader, an @Constructor
 * whose @Param ids repeat those field ids, and a static CREATOR whose class is the one named in
 * @Class. Nested payloads, and arrays of them, are written into the parent's slots, so one parcel
 * carries a tree of headered objects. Apart from storage, the only logic is getBoundingBox, which
 * folds the corner points into a Rect.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import unnamed.ParcelSchema.Class;
import unnamed.ParcelSchema.Constructor;
import unnamed.ParcelSchema.Field;
import unnamed.ParcelSchema.Param;
import unnamed.ParcelSchema.Version;

/**
 * Barcode of any format as a parcelable entry.
 */
@Class(creator = "BarcodeCreator")
@Version(1)
public class Barcode extends BaseConfiguration {
    @RecentlyNonNull
    public static final Parcelable.Creator<Barcode> CREATOR = new BarcodeCreator();
    /**
     * The FORMAT_FLAG values are single bits, doubling from 1 to 4096, so a sum of distinct flags
     * is unique: 1 + 16 + 256 = 273 splits back into exactly those three.
     */
    public static final int FORMAT_FLAG_1 = 1;
    public static final int FORMAT_FLAG_1024 = 1024;
    public static final int FORMAT_FLAG_128 = 128;
    public static final int FORMAT_FLAG_16 = 16;
    public static final int FORMAT_FLAG_2 = 2;
    public static final int FORMAT_FLAG_2048 = 2048;
    public static final int FORMAT_FLAG_256 = 256;
    public static final int FORMAT_FLAG_32 = 32;
    public static final int FORMAT_FLAG_4 = 4;
    public static final int FORMAT_FLAG_4096 = 4096;
    public static final int FORMAT_FLAG_512 = 512;
    public static final int FORMAT_FLAG_64 = 64;
    public static final int FORMAT_FLAG_8 = 8;
    /**
     * Zero has no bit set, so it cannot collide with any of the flag values above.
     */
    public static final int FORMAT_FLAG_NONE = 0;
    /**
     * The TYPE_ID values are consecutive numbers from 1 to 12, not bits, so adding two of them can
     * give a third, for example 1 + 2 = 3.
     */
    public static final int TYPE_ID_1 = 1;
    public static final int TYPE_ID_10 = 10;
    public static final int TYPE_ID_11 = 11;
    public static final int TYPE_ID_12 = 12;
    public static final int TYPE_ID_2 = 2;
    public static final int TYPE_ID_3 = 3;
    public static final int TYPE_ID_4 = 4;
    public static final int TYPE_ID_5 = 5;
    public static final int TYPE_ID_6 = 6;
    public static final int TYPE_ID_7 = 7;
    public static final int TYPE_ID_8 = 8;
    public static final int TYPE_ID_9 = 9;
    @Field(id = 7)
    @RecentlyNonNull
    public Barcode.Email email;
    @Field(id = 3)
    @RecentlyNonNull
    public String displayValue;
    @Field(id = 13)
    @RecentlyNonNull
    public Barcode.CalendarEvent calendarEvent;
    @Field(id = 14)
    @RecentlyNonNull
    public Barcode.ContactInfo contactInfo;
    /**
     * Stored and written as given; nothing in this class checks it against the FORMAT_FLAG
     * constants.
     */
    @Field(id = 2)
    public int format;
    @Field(id = 12)
    @RecentlyNonNull
    public Barcode.GeoPoint geoPoint;
    @Field(id = 15)
    @RecentlyNonNull
    public Barcode.DriverLicense driverLicense;
    /**
     * Written last, in slot 17, through writeBoolean; the no-argument constructor leaves it false.
     */
    @Field(id = 17)
    public boolean isParsed;
    /**
     * getBoundingBox reads every element, so a null array or a null entry makes that method throw
     * NullPointerException.
     */
    @Field(id = 6)
    @RecentlyNonNull
    public Point[] cornerPoints;
    @Field(id = 8)
    @RecentlyNonNull
    public Barcode.Phone phone;
    /**
     * Kept in its own slot (16) apart from rawValue (slot 4); the constructor takes each
     * independently and nothing here keeps them consistent.
     */
    @Field(id = 16)
    @RecentlyNonNull
    public byte[] rawBytes;
    @Field(id = 4)
    @RecentlyNonNull
    public String rawValue;
    @Field(id = 9)
    @RecentlyNonNull
    public Barcode.Sms sms;
    /**
     * Like format, stored as a plain int with no check against the TYPE_ID constants.
     */
    @Field(id = 5)
    public int valueType;
    @Field(id = 10)
    @RecentlyNonNull
    public Barcode.WiFi wifi;
    @Field(id = 11)
    @RecentlyNonNull
    public Barcode.UrlBookmark url;

    /**
     * Leaves every field at its Java default: null references, 0 for the ints and false for
     * isParsed. Calling getBoundingBox on such an instance throws, because cornerPoints is null.
     */
    public Barcode() {
    }

    // Smallest rectangle that holds all corner points.
    @RecentlyNonNull
    public Rect getBoundingBox() {
        // The minimums start at Integer.MAX_VALUE and the maximums at Integer.MIN_VALUE, so the
        // first point replaces all four. With an empty array nothing replaces them, and the result
        // is Rect(MAX_VALUE, MAX_VALUE, MIN_VALUE, MIN_VALUE), whose left exceeds its right.
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;
        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;

        // Each point widens the running extremes on each axis separately, so point order does not
        // matter. For (10, 20), (30, 5) and (15, 40) the loop ends with minX 10, maxX 30, minY 5
        // and maxY 40.
        for(int index = 0; index < this.cornerPoints.length; ++index) {
            Point point = this.cornerPoints[index];
            maxX = Math.max(maxX, point.x);
            minX = Math.min(minX, point.x);
            maxY = Math.max(maxY, point.y);
            minY = Math.min(minY, point.y);
        }

        // Rect takes left, top, right, bottom, so that example yields Rect(10, 5, 30, 40), with
        // width 20 and height 35. A single point gives a zero-size rect at that point.
        return new Rect(minX, minY, maxX, maxY);
    }

    @Override
    public void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
        // The int returned by beginObjectHeader is handed to finishObjectHeader after the last
        // write, so every field write belongs between these two calls.
        int header = ParcelWriter.beginObjectHeader(parcel);
        // Slots are written in ascending id order, 2 to 17, matching the @Field ids, even though
        // the fields above are declared in a different order.
        ParcelWriter.writeInt(parcel, 2, this.format);
        ParcelWriter.writeString(parcel, 3, this.displayValue, false);
        ParcelWriter.writeString(parcel, 4, this.rawValue, false);
        ParcelWriter.writeInt(parcel, 5, this.valueType);
        // Only typed arrays and nested parcelables receive the caller's flags; the int, string,
        // byte-array and boolean writers take none.
        ParcelWriter.writeTypedArray(parcel, 6, this.cornerPoints, flags, false);
        // Each nested payload goes into its own slot as a whole object, and that type's own
        // writeToParcel wraps its fields in a header of their own.
        ParcelWriter.writeParcelable(parcel, 7, this.email, flags, false);
        ParcelWriter.writeParcelable(parcel, 8, this.phone, flags, false);
        ParcelWriter.writeParcelable(parcel, 9, this.sms, flags, false);
        ParcelWriter.writeParcelable(parcel, 10, this.wifi, flags, false);
        ParcelWriter.writeParcelable(parcel, 11, this.url, flags, false);
        ParcelWriter.writeParcelable(parcel, 12, this.geoPoint, flags, false);
        ParcelWriter.writeParcelable(parcel, 13, this.calendarEvent, flags, false);
        ParcelWriter.writeParcelable(parcel, 14, this.contactInfo, flags, false);
        ParcelWriter.writeParcelable(parcel, 15, this.driverLicense, flags, false);
        ParcelWriter.writeByteArray(parcel, 16, this.rawBytes, false);
        ParcelWriter.writeBoolean(parcel, 17, this.isParsed);
        ParcelWriter.finishObjectHeader(parcel, header);
    }

    @Constructor
    public Barcode(@Param(id = 2) int format, @RecentlyNonNull @Param(id = 3) String displayValue, @RecentlyNonNull @Param(id = 4) String rawValue, @Param(id = 5) int valueType, @RecentlyNonNull @Param(id = 6) Point[] cornerPoints, @RecentlyNonNull @Param(id = 7) Barcode.Email email, @RecentlyNonNull @Param(id = 8) Barcode.Phone phone, @RecentlyNonNull @Param(id = 9) Barcode.Sms sms, @RecentlyNonNull @Param(id = 10) Barcode.WiFi wifi, @RecentlyNonNull @Param(id = 11) Barcode.UrlBookmark url, @RecentlyNonNull @Param(id = 12) Barcode.GeoPoint geoPoint, @RecentlyNonNull @Param(id = 13) Barcode.CalendarEvent calendarEvent, @RecentlyNonNull @Param(id = 14) Barcode.ContactInfo contactInfo, @RecentlyNonNull @Param(id = 15) Barcode.DriverLicense driverLicense, @RecentlyNonNull @Param(id = 16) byte[] rawBytes, @Param(id = 17) boolean isParsed) {
        // The given references are stored directly, so the arrays and nested objects are shared
        // with the caller and later changes to them show through this instance. The order of these
        // assignments has no effect.
        this.format = format;
        this.displayValue = displayValue;
        this.rawBytes = rawBytes;
        this.rawValue = rawValue;
        this.valueType = valueType;
        this.cornerPoints = cornerPoints;
        this.isParsed = isParsed;
        this.email = email;
        this.phone = phone;
        this.sms = sms;
        this.wifi = wifi;
        this.url = url;
        this.geoPoint = geoPoint;
        this.calendarEvent = calendarEvent;
        this.contactInfo = contactInfo;
        this.driverLicense = driverLicense;
    }

    /**
     * All fourteen payload fields are Strings in slots 2 to 15, including the three dates, which
     * this class keeps as text without parsing.
     */
    @Class(creator = "DriverLicenseCreator")
    @Version(1)
    public static class DriverLicense extends BaseConfiguration {
        @RecentlyNonNull
        public static final Parcelable.Creator<Barcode.DriverLicense> CREATOR = new DriverLicenseCreator();
        @Field(id = 13)
        @RecentlyNonNull
        public String expiryDate;
        @Field(id = 2)
        @RecentlyNonNull
        public String documentType;
        @Field(id = 7)
        @RecentlyNonNull
        public String addressStreet;
        @Field(id = 4)
        @RecentlyNonNull
        public String middleName;
        @Field(id = 8)
        @RecentlyNonNull
        public String addressCity;
        @Field(id = 9)
        @RecentlyNonNull
        public String addressState;
        @Field(id = 3)
        @RecentlyNonNull
        public String firstName;
        @Field(id = 5)
        @RecentlyNonNull
        public String lastName;
        @Field(id = 6)
        @RecentlyNonNull
        public String gender;
        @Field(id = 10)
        @RecentlyNonNull
        public String addressZip;
        @Field(id = 11)
        @RecentlyNonNull
        public String birthDate;
        @Field(id = 12)
        @RecentlyNonNull
        public String issueDate;
        @Field(id = 14)
        @RecentlyNonNull
        public String licenseNumber;
        @Field(id = 15)
        @RecentlyNonNull
        public String issuingCountry;

        /**
         * As with Barcode, every String field stays null.
         */
        public DriverLicense() {
        }

        @Override
        public void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
            // Writes the fourteen strings in slot order 2 to 15. Because every value is a String,
            // swapping two writes or two constructor arguments would compile and silently exchange
            // values such as firstName and lastName.
            int header = ParcelWriter.beginObjectHeader(parcel);
            ParcelWriter.writeString(parcel, 2, this.documentType, false);
            ParcelWriter.writeString(parcel, 3, this.firstName, false);
            ParcelWriter.writeString(parcel, 4, this.middleName, false);
            ParcelWriter.writeString(parcel, 5, this.lastName, false);
            ParcelWriter.writeString(parcel, 6, this.gender, false);
            ParcelWriter.writeString(parcel, 7, this.addressStreet, false);
            ParcelWriter.writeString(parcel, 8, this.addressCity, false);
            ParcelWriter.writeString(parcel, 9, this.addressState, false);
            ParcelWriter.writeString(parcel, 10, this.addressZip, false);
            ParcelWriter.writeString(parcel, 11, this.birthDate, false);
            ParcelWriter.writeString(parcel, 12, this.issueDate, false);
            ParcelWriter.writeString(parcel, 13, this.expiryDate, false);
            ParcelWriter.writeString(parcel, 14, this.licenseNumber, false);
            ParcelWriter.writeString(parcel, 15, this.issuingCountry, false);
            ParcelWriter.finishObjectHeader(parcel, header);
        }

        /**
         * Arguments follow slot ids rather than declaration order: expiryDate is declared first
         * but taken twelfth.
         */
        @Constructor
        public DriverLicense(@RecentlyNonNull @Param(id = 2) String documentType, @RecentlyNonNull @Param(id = 3) String firstName, @RecentlyNonNull @Param(id = 4) String middleName, @RecentlyNonNull @Param(id = 5) String lastName, @RecentlyNonNull @Param(id = 6) String gender, @RecentlyNonNull @Param(id = 7) String addressStreet, @RecentlyNonNull @Param(id = 8) String addressCity, @RecentlyNonNull @Param(id = 9) String addressState, @RecentlyNonNull @Param(id = 10) String addressZip, @RecentlyNonNull @Param(id = 11) String birthDate, @RecentlyNonNull @Param(id = 12) String issueDate, @RecentlyNonNull @Param(id = 13) String expiryDate, @RecentlyNonNull @Param(id = 14) String licenseNumber, @RecentlyNonNull @Param(id = 15) String issuingCountry) {
            this.documentType = documentType;
            this.firstName = firstName;
            this.middleName = middleName;
            this.lastName = lastName;
            this.gender = gender;
            this.addressStreet = addressStreet;
            this.addressCity = addressCity;
            this.addressState = addressState;
            this.addressZip = addressZip;
            this.birthDate = birthDate;
            this.issueDate = issueDate;
            this.expiryDate = expiryDate;
            this.licenseNumber = licenseNumber;
            this.issuingCountry = issuingCountry;
        }
    }

    /**
     * Holds one PersonName plus arrays of phones, emails, urls and addresses, so a contact can
     * carry any number of each.
     */
    @Class(creator = "ContactInfoCreator")
    @Version(1)
    public static class ContactInfo extends BaseConfiguration {
        @RecentlyNonNull
        public static final Parcelable.Creator<Barcode.ContactInfo> CREATOR = new ContactInfoCreator();
        @Field(id = 7)
        @RecentlyNonNull
        public String[] urls;
        @Field(id = 8)
        @RecentlyNonNull
        public Barcode.Address[] addresses;
        @Field(id = 2)
        @RecentlyNonNull
        public Barcode.PersonName name;
        @Field(id = 3)
        @RecentlyNonNull
        public String organization;
        @Field(id = 6)
        @RecentlyNonNull
        public Barcode.Email[] emails;
        @Field(id = 5)
        @RecentlyNonNull
        public Barcode.Phone[] phones;
        @Field(id = 4)
        @RecentlyNonNull
        public String title;

        public ContactInfo() {
        }

        @Override
        public void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
            // The single name goes through writeParcelable. The arrays go through writeTypedArray,
            // or writeStringArray for the plain url strings.
            int header = ParcelWriter.beginObjectHeader(parcel);
            ParcelWriter.writeParcelable(parcel, 2, this.name, flags, false);
            ParcelWriter.writeString(parcel, 3, this.organization, false);
            ParcelWriter.writeString(parcel, 4, this.title, false);
            ParcelWriter.writeTypedArray(parcel, 5, this.phones, flags, false);
            ParcelWriter.writeTypedArray(parcel, 6, this.emails, flags, false);
            ParcelWriter.writeStringArray(parcel, 7, this.urls, false);
            ParcelWriter.writeTypedArray(parcel, 8, this.addresses, flags, false);
            ParcelWriter.finishObjectHeader(parcel, header);
        }

        /**
         * The arrays are stored by reference, not copied, so the caller and this object share
         * them.
         */
        @Constructor
        public ContactInfo(@RecentlyNonNull @Param(id = 2) Barcode.PersonName name, @RecentlyNonNull @Param(id = 3) String organization, @RecentlyNonNull @Param(id = 4) String title, @RecentlyNonNull @Param(id = 5) Barcode.Phone[] phones, @RecentlyNonNull @Param(id = 6) Barcode.Email[] emails, @RecentlyNonNull @Param(id = 7) String[] urls, @RecentlyNonNull @Param(id = 8) Barcode.Address[] addresses) {
            this.name = name;
            this.organization = organization;
            this.title = title;
            this.phones = phones;
            this.emails = emails;
            this.urls = urls;
            this.addresses = addresses;
        }
    }

    @Class(creator = "AddressCreator")
    @Version(1)
    public static class Address extends BaseConfiguration {
        /**
         * Address type codes run from 0 to 2. A default-constructed Address has type 0, and the
         * constructor stores any int without checking it.
         */
        public static final int ADDRESS_TYPE_0 = 0;
        public static final int ADDRESS_TYPE_1 = 1;
        public static final int ADDRESS_TYPE_2 = 2;
        @RecentlyNonNull
        public static final Parcelable.Creator<Barcode.Address> CREATOR = new AddressCreator();
        @Field(id = 3)
        @RecentlyNonNull
        public String[] addressLines;
        @Field(id = 2)
        public int type;

        public Address() {
        }

        @Override
        public void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
            int header = ParcelWriter.beginObjectHeader(parcel);
            ParcelWriter.writeInt(parcel, 2, this.type);
            ParcelWriter.writeStringArray(parcel, 3, this.addressLines, false);
            ParcelWriter.finishObjectHeader(parcel, header);
        }

        @Constructor
        public Address(@Param(id = 2) int type, @RecentlyNonNull @Param(id = 3) String[] addressLines) {
            this.type = type;
            this.addressLines = addressLines;
        }
    }

    /**
     * Holds a full name next to its split parts and a pronunciation, all as independent strings;
     * nothing here derives fullName from the parts or the reverse.
     */
    @Class(creator = "PersonNameCreator")
    @Version(1)
    public static class PersonName extends BaseConfiguration {
        @RecentlyNonNull
        public static final Parcelable.Creator<Barcode.PersonName> CREATOR = new PersonNameCreator();
        @Field(id = 8)
        @RecentlyNonNull
        public String pronunciation;
        @Field(id = 5)
        @RecentlyNonNull
        public String lastName;
        @Field(id = 4)
        @RecentlyNonNull
        public String middleName;
        @Field(id = 6)
        @RecentlyNonNull
        public String prefix;
        @Field(id = 2)
        @RecentlyNonNull
        public String fullName;
        @Field(id = 3)
        @RecentlyNonNull
        public String firstName;
        @Field(id = 7)
        @RecentlyNonNull
        public String suffix;

        public PersonName() {
        }

        @Override
        public void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
            int header = ParcelWriter.beginObjectHeader(parcel);
            // Seven strings go into slots 2 to 8, starting with fullName, although pronunciation
            // is declared first.
            ParcelWriter.writeString(parcel, 2, this.fullName, false);
            ParcelWriter.writeString(parcel, 3, this.firstName, false);
            ParcelWriter.writeString(parcel, 4, this.middleName, false);
            ParcelWriter.writeString(parcel, 5, this.lastName, false);
            ParcelWriter.writeString(parcel, 6, this.prefix, false);
            ParcelWriter.writeString(parcel, 7, this.suffix, false);
            ParcelWriter.writeString(parcel, 8, this.pronunciation, false);
            ParcelWriter.finishObjectHeader(parcel, header);
        }

        @Constructor
        public PersonName(@RecentlyNonNull @Param(id = 2) String fullName, @RecentlyNonNull @Param(id = 3) String firstName, @RecentlyNonNull @Param(id = 4) String middleName, @RecentlyNonNull @Param(id = 5) String lastName, @RecentlyNonNull @Param(id = 6) String prefix, @RecentlyNonNull @Param(id = 7) String suffix, @RecentlyNonNull @Param(id = 8) String pronunciation) {
            this.fullName = fullName;
            this.firstName = firstName;
            this.middleName = middleName;
            this.lastName = lastName;
            this.prefix = prefix;
            this.suffix = suffix;
            this.pronunciation = pronunciation;
        }
    }

    /**
     * Five strings plus two CalendarDateTime endpoints: start in slot 7 and end in slot 8.
     */
    @Class(creator = "CalendarEventCreator")
    @Version(1)
    public static class CalendarEvent extends BaseConfiguration {
        @RecentlyNonNull
        public static final Parcelable.Creator<Barcode.CalendarEvent> CREATOR = new CalendarEventCreator();
        @Field(id = 5)
        @RecentlyNonNull
        public String organizer;
        @Field(id = 3)
        @RecentlyNonNull
        public String description;
        @Field(id = 7)
        @RecentlyNonNull
        public Barcode.CalendarDateTime start;
        @Field(id = 8)
        @RecentlyNonNull
        public Barcode.CalendarDateTime end;
        @Field(id = 2)
        @RecentlyNonNull
        public String summary;
        @Field(id = 6)
        @RecentlyNonNull
        public String status;
        @Field(id = 4)
        @RecentlyNonNull
        public String location;

        public CalendarEvent() {
        }

        @Override
        public void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
            int header = ParcelWriter.beginObjectHeader(parcel);
            ParcelWriter.writeString(parcel, 2, this.summary, false);
            ParcelWriter.writeString(parcel, 3, this.description, false);
            ParcelWriter.writeString(parcel, 4, this.location, false);
            ParcelWriter.writeString(parcel, 5, this.organizer, false);
            ParcelWriter.writeString(parcel, 6, this.status, false);
            // start and end are written as nested objects, each with its own header; nothing here
            // checks that start comes before end.
            ParcelWriter.writeParcelable(parcel, 7, this.start, flags, false);
            ParcelWriter.writeParcelable(parcel, 8, this.end, flags, false);
            ParcelWriter.finishObjectHeader(parcel, header);
        }

        @Constructor
        public CalendarEvent(@RecentlyNonNull @Param(id = 2) String summary, @RecentlyNonNull @Param(id = 3) String description, @RecentlyNonNull @Param(id = 4) String location, @RecentlyNonNull @Param(id = 5) String organizer, @RecentlyNonNull @Param(id = 6) String status, @RecentlyNonNull @Param(id = 7) Barcode.CalendarDateTime start, @RecentlyNonNull @Param(id = 8) Barcode.CalendarDateTime end) {
            this.summary = summary;
            this.description = description;
            this.location = location;
            this.organizer = organizer;
            this.status = status;
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Splits a moment into separate int parts and also keeps a rawValue string. No part is
     * range-checked, so month 13 or minutes 75 would be stored and written as given.
     */
    @Class(creator = "CalendarDateTimeCreator")
    @Version(1)
    public static class CalendarDateTime extends BaseConfiguration {
        @RecentlyNonNull
        public static final Parcelable.Creator<Barcode.CalendarDateTime> CREATOR = new CalendarDateTimeCreator();
        @Field(id = 4)
        public int day;
        @Field(id = 5)
        public int hours;
        @Field(id = 9)
        @RecentlyNonNull
        public String rawValue;
        @Field(id = 3)
        public int month;
        /**
         * The only time-zone information is this flag; no field holds an offset.
         */
        @Field(id = 8)
        public boolean isUtc;
        @Field(id = 6)
        public int minutes;
        @Field(id = 2)
        public int year;
        @Field(id = 7)
        public int seconds;

        public CalendarDateTime() {
        }

        @Override
        public void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
            int header = ParcelWriter.beginObjectHeader(parcel);
            // The parts go out from year down to seconds, then isUtc and rawValue, in slots 2 to
            // 9.
            ParcelWriter.writeInt(parcel, 2, this.year);
            ParcelWriter.writeInt(parcel, 3, this.month);
            ParcelWriter.writeInt(parcel, 4, this.day);
            ParcelWriter.writeInt(parcel, 5, this.hours);
            ParcelWriter.writeInt(parcel, 6, this.minutes);
            ParcelWriter.writeInt(parcel, 7, this.seconds);
            ParcelWriter.writeBoolean(parcel, 8, this.isUtc);
            ParcelWriter.writeString(parcel, 9, this.rawValue, false);
            ParcelWriter.finishObjectHeader(parcel, header);
        }

        @Constructor
        public CalendarDateTime(@Param(id = 2) int year, @Param(id = 3) int month, @Param(id = 4) int day, @Param(id = 5) int hours, @Param(id = 6) int minutes, @Param(id = 7) int seconds, @Param(id = 8) boolean isUtc, @RecentlyNonNull @Param(id = 9) String rawValue) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.hours = hours;
            this.minutes = minutes;
            this.seconds = seconds;
            this.isUtc = isUtc;
            this.rawValue = rawValue;
        }
    }

    @Class(creator = "GeoPointCreator")
    @Version(1)
    public static class GeoPoint extends BaseConfiguration {
        @RecentlyNonNull
        public static final Parcelable.Creator<Barcode.GeoPoint> CREATOR = new GeoPointCreator();
        /**
         * Longitude is slot 3 and latitude slot 2, although longitude is declared first.
         */
        @Field(id = 3)
        public double longitude;
        @Field(id = 2)
        public double latitude;

        public GeoPoint() {
        }

        @Override
        public void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
            int header = ParcelWriter.beginObjectHeader(parcel);
            ParcelWriter.writeDouble(parcel, 2, this.latitude);
            ParcelWriter.writeDouble(parcel, 3, this.longitude);
            ParcelWriter.finishObjectHeader(parcel, header);
        }

        /**
         * Both arguments are doubles, so swapping them compiles and silently exchanges the
         * coordinates. Latitude comes first.
         */
        @Constructor
        public GeoPoint(@Param(id = 2) double latitude, @Param(id = 3) double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    @Class(creator = "UrlBookmarkCreator")
    @Version(1)
    public static class UrlBookmark extends BaseConfiguration {
        @RecentlyNonNull
        public static final Parcelable.Creator<Barcode.UrlBookmark> CREATOR = new UrlBookmarkCreator();
        @Field(id = 3)
        @RecentlyNonNull
        public String url;
        @Field(id = 2)
        @RecentlyNonNull
        public String title;

        public UrlBookmark() {
        }

        @Override
        public void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
            int header = ParcelWriter.beginObjectHeader(parcel);
            ParcelWriter.writeString(parcel, 2, this.title, false);
            ParcelWriter.writeString(parcel, 3, this.url, false);
            ParcelWriter.finishObjectHeader(parcel, header);
        }

        /**
         * title comes before url, both in the constructor and in the writes. Since both are
         * Strings, the compiler would not catch a swap.
         */
        @Constructor
        public UrlBookmark(@RecentlyNonNull @Param(id = 2) String title, @RecentlyNonNull @Param(id = 3) String url) {
            this.title = title;
            this.url = url;
        }
    }

    @Class(creator = "WiFiCreator")
    @Version(1)
    public static class WiFi extends BaseConfiguration {
        /**
         * Encryption type codes start at 1, so a default-constructed WiFi has encryptionType 0,
         * which matches none of them.
         */
        public static final int WIFI_TYPE_1 = 1;
        public static final int WIFI_TYPE_2 = 2;
        public static final int WIFI_TYPE_3 = 3;
        @RecentlyNonNull
        public static final Parcelable.Creator<Barcode.WiFi> CREATOR = new WiFiCreator();
        @Field(id = 4)
        public int encryptionType;
        @Field(id = 2)
        @RecentlyNonNull
        public String ssid;
        @Field(id = 3)
        @RecentlyNonNull
        public String password;

        public WiFi() {
        }

        @Override
        public void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
            // ssid, password and encryptionType go into slots 2 to 4; the int goes last here
            // although it is declared first.
            int header = ParcelWriter.beginObjectHeader(parcel);
            ParcelWriter.writeString(parcel, 2, this.ssid, false);
            ParcelWriter.writeString(parcel, 3, this.password, false);
            ParcelWriter.writeInt(parcel, 4, this.encryptionType);
            ParcelWriter.finishObjectHeader(parcel, header);
        }

        @Constructor
        public WiFi(@RecentlyNonNull @Param(id = 2) String ssid, @RecentlyNonNull @Param(id = 3) String password, @Param(id = 4) int encryptionType) {
            this.ssid = ssid;
            this.password = password;
            this.encryptionType = encryptionType;
        }
    }

    @Class(creator = "SmsCreator")
    @Version(1)
    public static class Sms extends BaseConfiguration {
        @RecentlyNonNull
        public static final Parcelable.Creator<Barcode.Sms> CREATOR = new SmsCreator();
        @Field(id = 3)
        @RecentlyNonNull
        public String message;
        @Field(id = 2)
        @RecentlyNonNull
        public String phoneNumber;

        public Sms() {
        }

        @Override
        public void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
            int header = ParcelWriter.beginObjectHeader(parcel);
            ParcelWriter.writeString(parcel, 2, this.phoneNumber, false);
            ParcelWriter.writeString(parcel, 3, this.message, false);
            ParcelWriter.finishObjectHeader(parcel, header);
        }

        /**
         * phoneNumber comes before message, both as arguments and as slots 2 and 3. Both are
         * Strings, so their order must match exactly.
         */
        @Constructor
        public Sms(@RecentlyNonNull @Param(id = 2) String phoneNumber, @RecentlyNonNull @Param(id = 3) String message) {
            this.phoneNumber = phoneNumber;
            this.message = message;
        }
    }

    @Class(creator = "PhoneCreator")
    @Version(1)
    public static class Phone extends BaseConfiguration {
        /**
         * Phone type codes run from 0 to 4, so a default-constructed Phone already carries the
         * code of PHONE_TYPE_0.
         */
        public static final int PHONE_TYPE_0 = 0;
        public static final int PHONE_TYPE_1 = 1;
        public static final int PHONE_TYPE_2 = 2;
        public static final int PHONE_TYPE_3 = 3;
        public static final int PHONE_TYPE_4 = 4;
        @RecentlyNonNull
        public static final Parcelable.Creator<Barcode.Phone> CREATOR = new PhoneCreator();
        @Field(id = 3)
        @RecentlyNonNull
        public String number;
        @Field(id = 2)
        public int type;

        public Phone() {
        }

        @Override
        public void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
            int header = ParcelWriter.beginObjectHeader(parcel);
            // type (slot 2) is written before number (slot 3), the reverse of their declaration
            // order.
            ParcelWriter.writeInt(parcel, 2, this.type);
            ParcelWriter.writeString(parcel, 3, this.number, false);
            ParcelWriter.finishObjectHeader(parcel, header);
        }

        @Constructor
        public Phone(@Param(id = 2) int type, @RecentlyNonNull @Param(id = 3) String number) {
            this.type = type;
            this.number = number;
        }
    }

    @Class(creator = "EmailCreator")
    @Version(1)
    public static class Email extends BaseConfiguration {
        /**
         * Email type codes run from 0 to 2, and the default type 0 equals EMAIL_TYPE_0.
         */
        public static final int EMAIL_TYPE_0 = 0;
        public static final int EMAIL_TYPE_1 = 1;
        public static final int EMAIL_TYPE_2 = 2;
        @RecentlyNonNull
        public static final Parcelable.Creator<Barcode.Email> CREATOR = new EmailCreator();
        @Field(id = 5)
        @RecentlyNonNull
        public String body;
        @Field(id = 3)
        @RecentlyNonNull
        public String address;
        @Field(id = 4)
        @RecentlyNonNull
        public String subject;
        @Field(id = 2)
        public int type;

        public Email() {
        }

        @Override
        public void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
            // Slots 2 to 5 hold type, address, subject and body. The last three are all Strings,
            // so their constructor order must match these slots exactly.
            int header = ParcelWriter.beginObjectHeader(parcel);
            ParcelWriter.writeInt(parcel, 2, this.type);
            ParcelWriter.writeString(parcel, 3, this.address, false);
            ParcelWriter.writeString(parcel, 4, this.subject, false);
            ParcelWriter.writeString(parcel, 5, this.body, false);
            ParcelWriter.finishObjectHeader(parcel, header);
        }

        @Constructor
        public Email(@Param(id = 2) int type, @RecentlyNonNull @Param(id = 3) String address, @RecentlyNonNull @Param(id = 4) String subject, @RecentlyNonNull @Param(id = 5) String body) {
            this.type = type;
            this.address = address;
            this.subject = subject;
            this.body = body;
        }
    }
}
