package cz.nn.common.basic.enums;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Perform shared actions on enum elements of same structure
 */
public class EnumAdapter {
	/**
	 * Prefixes are tried in this order, and the first package that holds a class of the given name
	 * wins.
	 */
	private static final String[] PACKAGE_PREFIXES = new String[] {"cz.nn.netspeaker.common.gen.enums.","cz.nn.netstar.common.gen.enums."};

	/** 
	 * Find enum class and according element and retrieve associated value code
	 * @param enumClass one token enum class name (not full canonical)
	 * @param enumItem item of the enum
	 * @return code
	 */
	public static int code(String enumClass, String enumItem) {
		// A missing class only moves on to the next prefix, while a class that exists but is not
		// an enum throws at once without trying later prefixes.
		for(String packagePrefix : PACKAGE_PREFIXES) {
			String canonName = packagePrefix + enumClass;
			try {
				Class<?> clazz = Class.forName(canonName);
				if(!clazz.isEnum()) {
					throw new IllegalStateException(canonName + " is not an enum");
				}
				Field itemField;
				try {
					// Enum constants are static fields named after the item, so the item name is
					// looked up as a field.
					itemField = clazz.getDeclaredField(enumItem);
				} catch (NoSuchFieldException e1) {
					throw new IllegalStateException("Found enum " + clazz + " but it hasn't item " + enumItem);
				} catch (SecurityException e1) {
					throw new IllegalStateException(e1);
				}
				try {
					itemField.setAccessible(true);
					Object o = itemField.get(null);
					Class<?> objClass = o.getClass();
					// Every target enum must declare a field named exactly code whose value
					// unboxes to Integer, otherwise the cast fails.
					Field declaredField = objClass.getDeclaredField("code");
					declaredField.setAccessible(true);
					Object value = declaredField.get(o);
					return (Integer) value;
				} catch (NoSuchFieldException e) {
					throw new IllegalStateException("Found enum " + clazz + " but it hasn't field code");
				} catch (SecurityException | IllegalArgumentException | IllegalAccessException e) {
					throw new IllegalStateException("Found enum " + clazz + " but unable to get value from field code", e);
				}
			} catch (ClassNotFoundException e) {
				// expected and nothing
			}
		}
		throw new IllegalStateException("Unable to find enum " + enumClass + " among packages " + Arrays.stream(PACKAGE_PREFIXES).collect(Collectors.toList()));
	}

	/**
	 * Find enum class and according element and retrieve name of enum element it the code is matching in the enum
	 * @param enumClass one token enum class name (not full canonical)
	 * @param code
	 * @return name
	 */
	public static String name(String enumClass, int code) {
		// When the class is found but no constant carries the code, the search continues with the
		// next prefix and ends in the not-found exception.
		for(String packagePrefix : PACKAGE_PREFIXES) {
			String canonName = packagePrefix + enumClass;
			try {
				Class<?> clazz = Class.forName(canonName);
				if(!clazz.isEnum()) {
					throw new IllegalStateException(canonName + " is not an enum");
				}
				Object[] enumConstants = clazz.getEnumConstants();
				for (Object o : enumConstants) {
					try {
						Class<?> objClass = o.getClass();
						Field declaredField = objClass.getDeclaredField("code");
						declaredField.setAccessible(true);
						Object value = declaredField.get(o);
						if(((Integer) value).intValue() == code) {
							// Returns toString of the constant, so an enum that overrides toString
							// returns that text here.
							return o.toString();
						}
					} catch (NoSuchFieldException e) {
						throw new IllegalStateException("Found enum " + clazz + " but it hasn't field code");
					} catch (SecurityException | IllegalArgumentException | IllegalAccessException e) {
						throw new IllegalStateException("Found enum " + clazz + " but unable to get value from field code", e);
					}
				}
			} catch (ClassNotFoundException e) {
				// expected and nothing
			}
		}
		throw new IllegalStateException("Unable to find enum " + enumClass + " among packages " + Arrays.stream(PACKAGE_PREFIXES).collect(Collectors.toList()));
	}

	/**
	 * List all names among found enum
	 * @param enumClass one token enum class name (not full canonical)
	 * @return list of names
	 */
	public static List<String> listNames(String enumClass) {
		List<String> resultList = new ArrayList<>();
		for(String packagePrefix : PACKAGE_PREFIXES) {
			String canonName = packagePrefix + enumClass;
			try {
				Class<?> clazz = Class.forName(canonName);
				if(!clazz.isEnum()) {
					throw new IllegalStateException(canonName + " is not an enum");
				}
				Object[] enumConstants = clazz.getEnumConstants();
				for (Object o : enumConstants) {
					resultList.add(o.toString());
				}
				// Returns after the first package holding the class; the same name in a later
				// package is never read.
				return resultList;
			} catch (ClassNotFoundException e) {
				// expected and nothing
			}
		}
		throw new IllegalStateException("Unable to find enum " + enumClass + " among packages " + Arrays.stream(PACKAGE_PREFIXES).collect(Collectors.toList()));
	}

	/**
	 * List all name-code pairs among found enum
	 * @param enumClass one token enum class name (not full canonical)
	 * @return list of name-code pairs
	 */
	public static List<NameCode> listNamesCodes(String enumClass) {
		List<NameCode> resultList = new ArrayList<>();
		for(String packagePrefix : PACKAGE_PREFIXES) {
			String canonName = packagePrefix + enumClass;
			try {
				Class<?> clazz = Class.forName(canonName);
				if(!clazz.isEnum()) {
					throw new IllegalStateException(canonName + " is not an enum");
				}
				Object[] enumConstants = clazz.getEnumConstants();
				for (Object o : enumConstants) {
					NameCode nameCode = new NameCode();
					Class<?> objClass = o.getClass();
					try {
						nameCode.name = o.toString();
					} catch (IllegalArgumentException e) {
						throw new IllegalStateException("Found enum " + clazz + " but unable to get value from field name", e);
					}
					try {
						Field declaredField = objClass.getDeclaredField("code");
						declaredField.setAccessible(true);
						nameCode.code = (Integer) declaredField.get(o);
					} catch (NoSuchFieldException e) {
						throw new IllegalStateException("Found enum " + clazz + " but it hasn't field code");
					} catch (IllegalArgumentException | IllegalAccessException e) {
						throw new IllegalStateException("Found enum " + clazz + " but unable to get value from field code", e);
					}
					resultList.add(nameCode);
				}
				// An enum without constants gives an empty list here rather than an exception.
				return resultList;
			} catch (ClassNotFoundException e) {
				// expected and nothing
			}
		}
		throw new IllegalStateException("Unable to find enum " + enumClass + " among packages " + Arrays.stream(PACKAGE_PREFIXES).collect(Collectors.toList()));
	}

	public static class NameCode {
		public String name;
		public int code;

		@Override
		public String toString() {
			return "NameCode [name=" + name + ", code=" + code + "]";
		}
	}

	public static void main(String[] args) {
		code("CcEDestType", "USER");
	}
}
