package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotations that describe how a parcelable class is written by ParcelWriter and read back by its
 * SchemaCreator: each written field has an id, and the @Constructor takes them back by @Param id.
 */
public final class ParcelSchema {
	private ParcelSchema() {
	}

	/** The class's creator (the SchemaCreator subclass named here reads it). */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface Class {
		/**
		 * The creator is given as a class name in text, not as a class reference.
		 */
		String creator();
	}

	/** Version of the class's parcel layout. */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface Version {
		/**
		 * All of these annotations have runtime retention, so they can be read by reflection.
		 */
		int value();
	}

	/** A field written under this id. */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface Field {
		/**
		 * Ids must be unique within a class, because the creator matches fields back to parameters
		 * by id.
		 */
		int id();
	}

	/** The constructor a creator calls with the fields read. */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.CONSTRUCTOR)
	public @interface Constructor {
	}

	/** The id of the field a constructor parameter receives. */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.PARAMETER)
	public @interface Param {
		int id();
	}
}
