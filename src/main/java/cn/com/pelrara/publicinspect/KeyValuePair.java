/*
 * Mutable key/value holder that can be parsed from or rendered to a single "key=value" string;
 * both fields default to empty strings.
 */
package cn.com.pelrara.publicinspect;

public final class KeyValuePair {

	private String key = "";
	private String value = "";

	public KeyValuePair() {
		
	}

	/**
	 * Splits at the first '=' only, so "a=b=c" gives key "a" and value "b=c"; null, empty or
	 * '='-less input leaves both fields empty.
	 */
	public KeyValuePair(String pair) {
		if (pair == null || "".equals(pair) || !pair.contains("="))
			return;
		
		String[] values = pair.split("=", 2);
		if (values != null && values.length == 2) {
			key = values[0];
			value = values[1];
		}
	}

	public KeyValuePair(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public final String getKey() {
		return key;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	public final String getValue() {
		return value;
	}

	public final void setValue(String value) {
		this.value = value;
	}
	
	public final String toPairString() {
		return key+"="+value;
	}

}
