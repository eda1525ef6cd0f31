/*
 * Writes Java values to JSON text with a JSONStringer and reads JSON text back with JSONTokener.
 * writeValue chooses by runtime type and recurses through writeMap, writeIterable and writeField
 * for nested maps, collections, arrays and objects, whose fields are read directly when public or
 * through a getX or isX method otherwise. Any failure inside is rethrown as a RuntimeException,
 * which toJson turns into a null result.
 */
package com.qihoo360.mobilesafe.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONStringer;
import org.json.JSONTokener;

public class JsonSerializer {
	/** The JSON text of aValue, or null when it cannot be written. */
	public static String toJson(Object aValue) {
		JSONStringer stringer = new JSONStringer();
		try {
			writeValue(stringer, aValue);
		} catch (RuntimeException e) {
			return null;
		}
		String json = stringer.toString();
		// Empty output is also reported as null.
		return json == null || json.length() == 0 ? null : json;
	}

	/** The JSONObject, JSONArray or plain value that aJson holds, or null when it does not parse. */
	public static Object fromJson(String aJson) {
		try {
			// Returns the first value in the text only; anything after it is not checked.
			return new JSONTokener(aJson).nextValue();
		} catch (JSONException e) {
			return null;
		}
	}

	public static void writeField(JSONStringer aStringer, String aName,
			Object aValue) {
		try {
			// The key has to be written before the value so the value is attached to this name
			// inside the open object.
			aStringer.key(aName);
			writeValue(aStringer, aValue);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public static void writeValue(JSONStringer aStringer, Object aValue) {
		try {
			if (aValue == null) {
				aStringer.value(null);
			} else if (aValue instanceof String) {
				aStringer.value(aValue);
			} else if (aValue instanceof Number) {
				// Infinite doubles and floats are written as JSON null.
				if (aValue instanceof Double) {
					if (((Double) aValue).isInfinite()) {
						aStringer.value(null);
					} else {
						aStringer.value(((Double) aValue).doubleValue());
					}
				} else if (aValue instanceof Float) {
					if (((Float) aValue).isInfinite()) {
						aStringer.value(null);
					} else {
						aStringer.value(((Number) aValue).floatValue());
					}
				} else {
					// Every other Number goes through longValue, so fractions are dropped: a
					// BigDecimal of 2.7 is written as 2.
					aStringer.value(((Number) aValue).longValue());
				}
			} else if (aValue instanceof Boolean) {
				aStringer.value(((Boolean) aValue).booleanValue());
			} else if (aValue instanceof Map<?, ?>) {
				writeMap(aStringer, (Map<?, ?>) aValue);
			} else if (aValue instanceof Iterable<?>) {
				writeIterable(aStringer, (Iterable<?>) aValue);
			} else if (aValue instanceof Date) {
				// Dates are written as their toString text, not as a timestamp.
				String jsonStr = aValue.toString();
				aStringer.value(jsonStr);
			} else if (aValue.getClass().isArray()) {
				aStringer.array();
				Class<?> type = aValue.getClass().getComponentType();
				// char arrays match none of these branches and come out as an empty JSON array.
				if (type.isPrimitive()) {
					if (type == Integer.TYPE) {
						for (int i : (int[]) aValue) {
							aStringer.value(i);
						}
					} else if (type == Short.TYPE) {
						for (short i : (short[]) aValue) {
							aStringer.value((int) i);
						}
					} else if (type == Byte.TYPE) {
						for (byte i : (byte[]) aValue) {
							aStringer.value((int) i);
						}
					} else if (type == Long.TYPE) {
						for (long i : (long[]) aValue) {
							aStringer.value(i);
						}
					} else if (type == Float.TYPE) {
						for (float i : (float[]) aValue) {
							aStringer.value(i);
						}
					} else if (type == Double.TYPE) {
						for (double i : (double[]) aValue) {
							aStringer.value(i);
						}
					} else if (type == Boolean.TYPE) {
						for (boolean i : (boolean[]) aValue) {
							aStringer.value(i);
						}
					}
				} else {
					for (Object val : (Object[]) aValue) {
						writeValue(aStringer, val);
					}
				}
				aStringer.endArray();
			} else {
				aStringer.object();
				Class<?> clazz = aValue.getClass();
				// Only fields declared on the value's own class are read, so inherited fields are
				// not written; static, final and transient fields are skipped.
				for (Field field : clazz.getDeclaredFields()) {
					int modifiers = field.getModifiers();
					if ((modifiers &
							(Modifier.STATIC | Modifier.FINAL | Modifier.TRANSIENT)) == 0) {
						Object fieldValue = null;
						if ((modifiers & Modifier.PUBLIC) > 0) {
							fieldValue = field.get(aValue);
						} else {
							Method getter = null;
							String getterName = toGetterName(field.getName());
							try {
								getter = clazz.getDeclaredMethod(getterName);
							} catch (Exception e) {
								
							}
							// Boolean fields may use isX instead of getX; a field with neither
							// getter declared on the class is left out of the object.
							if (getter == null) {
								Class<?> type = field.getType();
								if (type == Boolean.TYPE ||
										type == Boolean.class) {
									try {
										getter = clazz.getDeclaredMethod(toBooleanGetterName(field.getName()));
									} catch (Exception e) {
										
									}
								}
							}
							if (getter == null) {
								continue;
							}
							fieldValue = getter.invoke(aValue);
						}
						writeField(aStringer, field.getName(), fieldValue);
					}
				}
				aStringer.endObject();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void writeMap(JSONStringer aStringer,
			Map<?, ?> aValue) throws JSONException {
		if (aValue != null) {
			aStringer.object();
			for (Map.Entry<?, ?> entry : aValue.entrySet()) {
				// Keys are converted with toString, so a null key makes the whole write fail.
				writeField(aStringer, entry.getKey().toString(),
						entry.getValue());
			}
			aStringer.endObject();
		} else {
			aStringer.value(null);
		}
	}

	private static void writeIterable(JSONStringer aStringer,
			Iterable<?> aValue) throws JSONException {
		if (aValue != null) {
			aStringer.array();
			for (Object obj : aValue) {
				if (obj == null) {
					aStringer.value(null);
				} else {
					writeValue(aStringer, obj);
				}
			}
			aStringer.endArray();
		} else {
			aStringer.value(null);
		}
	}

	/**
	 * Prefixes get and uppercases the first character only when it is an ASCII lowercase letter:
	 * count becomes getCount, while _id becomes get_id. aFieldName must not be empty.
	 */
	private static String toGetterName(String aFieldName) {
		int len = aFieldName.length();
		char[] result = new char[len + 3];
		result[0] = 'g';
		result[1] = 'e';
		result[2] = 't';
		char c = aFieldName.charAt(0);
		if (c >= 'a' && c <= 'z') {
			c -= 32;
		}
		result[3] = c;
		for (int i = 1; i < len; ++i) {
			result[i + 3] = aFieldName.charAt(i);
		}
		return new String(result);
	}

	/**
	 * Same rule with the prefix is: enabled becomes isEnabled.
	 */
	private static String toBooleanGetterName(String aFieldName) {
		int len = aFieldName.length();
		char[] result = new char[len + 2];
		result[0] = 'i';
		result[1] = 's';
		char c = aFieldName.charAt(0);
		if (c >= 'a' && c <= 'z') {
			c -= 32;
		}
		result[2] = c;
		for (int i = 1; i < len; ++i) {
			result[i + 2] = aFieldName.charAt(i);
		}
		return new String(result);
	}
}
