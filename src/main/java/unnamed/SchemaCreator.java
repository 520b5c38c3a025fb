/*
 * Rebuilds objects from a framed layout: an object header int, a total length, then fields, each
 * framed as id, length and data. createFromParcel matches field ids to the parameter ids of the
 * constructor marked @ParcelSchema.Constructor. It reads each matched field by its parameter type
 * and jumps past the rest using their lengths. The reader is left at the object's end even when
 * its fields used fewer bytes. Subclasses only pass the class to build.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads back an object written with ParcelWriter: the fields found in the parcel are matched by id
 * to the parameters of the class's @ParcelSchema.Constructor; fields it does not name are skipped,
 * and parameters with no field get 0, false or null.
 */
public class SchemaCreator<T> implements Parcelable.Creator<T> {
	private final Class<T> type;

	protected SchemaCreator(Class<T> type) {
		this.type = type;
	}

	@Override
	public T createFromParcel(Parcel in) {
		if (in.readInt() != ParcelWriter.OBJECT_HEADER) {
			throw new IllegalArgumentException("No " + type.getSimpleName() + " at this parcel position");
		}
		int length = in.readInt();
		// end is absolute: a length of 40 read at position 8 gives end 48, where the final
		// setDataPosition puts the reader back.
		int end = in.dataPosition() + length;
		Constructor<?> constructor = schemaConstructor();
		Class<?>[] types = constructor.getParameterTypes();
		Map<Integer, Integer> indexById = new HashMap<>();
		Object[] args = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			for (java.lang.annotation.Annotation annotation : constructor.getParameterAnnotations()[i]) {
				if (annotation instanceof ParcelSchema.Param) {
					indexById.put(((ParcelSchema.Param) annotation).id(), i);
				}
			}
			// Primitive parameters get boxed zero or false, because Constructor.newInstance
			// rejects null for a primitive parameter.
			args[i] = types[i] == int.class ? Integer.valueOf(0) : types[i] == boolean.class ? Boolean.FALSE
					: types[i] == double.class ? Double.valueOf(0) : null;
		}
		while (in.dataPosition() < end) {
			int id = in.readInt();
			int fieldLength = in.readInt();
			int fieldEnd = in.dataPosition() + fieldLength;
			Integer index = indexById.get(id);
			// A zero-length field keeps its default. Moving to fieldEnd afterwards skips data that
			// was not read, such as a field whose id no parameter names.
			if (index != null && fieldLength > 0) {
				args[index] = read(in, types[index]);
			}
			in.setDataPosition(fieldEnd);
		}
		in.setDataPosition(end);
		try {
			return type.cast(constructor.newInstance(args));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create " + type.getSimpleName(), e);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public T[] newArray(int size) {
		return (T[]) Array.newInstance(type, size);
	}

	/**
	 * Returns the first annotated constructor found; getConstructors lists public constructors
	 * only, so a non-public annotated one is never found.
	 */
	private Constructor<?> schemaConstructor() {
		for (Constructor<?> constructor : type.getConstructors()) {
			if (constructor.isAnnotationPresent(ParcelSchema.Constructor.class)) {
				return constructor;
			}
		}
		throw new IllegalStateException(type.getSimpleName() + " has no @ParcelSchema.Constructor");
	}

	/**
	 * A boolean is read as an int where any non-zero value is true. Other arrays, and any type not
	 * listed, need a public static CREATOR field, fetched by creatorOf.
	 */
	private static Object read(Parcel in, Class<?> fieldType) {
		if (fieldType == int.class) {
			return in.readInt();
		} else if (fieldType == boolean.class) {
			return in.readInt() != 0;
		} else if (fieldType == double.class) {
			return in.readDouble();
		} else if (fieldType == String.class) {
			return in.readString();
		} else if (fieldType == String[].class) {
			return in.createStringArray();
		} else if (fieldType == byte[].class) {
			return in.createByteArray();
		} else if (fieldType.isArray()) {
			return in.createTypedArray(creatorOf(fieldType.getComponentType()));
		}
		return creatorOf(fieldType).createFromParcel(in);
	}

	private static Parcelable.Creator<?> creatorOf(Class<?> parcelable) {
		try {
			return (Parcelable.Creator<?>) parcelable.getField("CREATOR").get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(parcelable.getSimpleName() + " has no CREATOR", e);
		}
	}
}
