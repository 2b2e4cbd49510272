/*
 * Lists the two fields of an auth provider struct with Thrift ids 1 and 2, and builds a
 * name-to-constant map once when the enum loads.
 */
package cn.com.pelrara.publicinspect;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum AuthProviderField implements StructFieldId
{
	PROVIDER((short) 1, "provider"), PUID((short) 2, "puid");

	private static final Map byName = new HashMap();

	private final short thriftId;
	private final String fieldName;

	private AuthProviderField(short thriftId, String fieldName)
	{
		this.thriftId = thriftId;
		this.fieldName = fieldName;
	}

	@Override
	public final short getId()
	{
		return this.thriftId;
	}

	static
	{
		// Keys are the fieldName values, e.g. "puid" maps to PUID.
		for (AuthProviderField field : EnumSet.allOf(AuthProviderField.class))
			byName.put(field.fieldName, field);
	}
}
