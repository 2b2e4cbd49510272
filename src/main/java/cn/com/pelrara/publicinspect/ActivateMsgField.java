/*
 * Names the single field of the activation message and its Thrift id. A name-to-constant map is
 * built once when the enum loads.
 */
package cn.com.pelrara.publicinspect;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ActivateMsgField
  implements StructFieldId
{
  TS("ts");

  private static final Map byName = new HashMap();

  private final short thriftId;
  private final String fieldName;

  private ActivateMsgField(String fieldName) {
    // Every constant gets id 1 whatever its name, and TS is the only constant.
    this.thriftId = 1;
    this.fieldName = fieldName;
  }

  @Override
  public final short getId() {
    return this.thriftId;
  }

  static {
    for (ActivateMsgField field : EnumSet.allOf(ActivateMsgField.class))
    	byName.put(field.fieldName, field);
  }
}
