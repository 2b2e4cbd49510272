/*
 * Serializable record for one case, shown in the list and on the map. It holds the case's
 * identity, name, address, type code and coordinates, its status and description text, the date as
 * three separate strings, and a remark. It also holds group, user and status ids and two UI flags.
 * Several fields are package-private, so classes in this package can read and write them directly
 * as well as through the accessors.
 */
package cn.com.pelrara.publicinspect.gegequn;

import java.io.Serializable;

public final class GeGeQunItem implements Serializable
{
  private int caseId;
  private String caseName = "";
  private String caseAddress = "";
  
  int typeCode;
  /**
   * Latitude and longitude are plain doubles that stay 0 until set.
   */
  double latitude;
  double longitude;
  
  int sortOrder;
  private String caseStatus = "";
  
  /**
   * Each date part starts as an empty string and is stored exactly as given; getDateText joins the
   * three parts.
   */
  String year = "";
  String month = "";
  String day = "";
  
  private String caseDesc = "";
  
  private String remark = "";
  
  /**
   * -1 marks an id that has not been set; userId and status below use the same default.
   */
  int groupId = -1;
  
  int userId = -1;
  
  int status = -1;
  
  /**
   * Both flags start false and change only through setChecked and setEnabled.
   */
  private boolean checked = false;
  
  private boolean enabled = false;
  
  public final int getTypeCode()
  {
    return typeCode;
  }
  
  public final void setTypeCode(int typeCode)
  {
    this.typeCode = typeCode;
  }
  
  public final String getCaseName()
  {
    return caseName;
  }
  
  public final void setCaseName(String caseName)
  {
    this.caseName = caseName;
  }
  
  public final void setCaseId(int caseId)
  {
    this.caseId = caseId;
  }
  
  public final String getCaseAddress()
  {
    return caseAddress;
  }
  
  public final void setCaseAddress(String caseAddress)
  {
    this.caseAddress = caseAddress;
  }
  
  public final double getLatitude()
  {
    return latitude;
  }
  
  public final void setLatitude(double latitude)
  {
    this.latitude = latitude;
  }
  
  public final double getLongitude()
  {
    return longitude;
  }
  
  public final void setLongitude(double longitude)
  {
    this.longitude = longitude;
  }
  
  public final int getGroupId()
  {
    return groupId;
  }
  
  public final void setGroupId(int groupId)
  {
    this.groupId = groupId;
  }
  
  public final int getUserId()
  {
    return userId;
  }
  
  public final void setUserId(int userId)
  {
    this.userId = userId;
  }
  
  public final int getStatus()
  {
    return status;
  }
  
  public final void setStatus(int status)
  {
    this.status = status;
  }
  
  public final void setCaseStatus(String str)
  {
    caseStatus = str;
  }
  
  public final String getCaseStatus()
  {
    return caseStatus;
  }
  
  public final void setCaseDesc(String str)
  {
    caseDesc = str;
  }
  
  public final String getCaseDesc()
  {
    return caseDesc;
  }
  
  public final void setYear(String str)
  {
    year = str;
  }
  
  public final void setMonth(String str)
  {
    month = str;
  }
  
  public final void setDay(String str)
  {
    day = str;
  }
  
  public final String getDateText()
  {
    // Joins the parts with hyphens and adds no padding. Parts "Y", "M" and "D" give "Y-M-D". An
    // item whose parts were never set gives "--", because each part is still an empty string.
    return year + "-" + month + "-" + day;
  }
  
  public final void setSortOrderValue(int i)
  {
    sortOrder = i;
  }
  
  public final void setRemark(String str)
  {
    remark = str;
  }
  
  public final String getRemark()
  {
    return remark;
  }
  
  public final void setChecked(boolean flag)
  {
    checked = flag;
  }
  
  public final boolean isChecked()
  {
    return checked;
  }
  
  public final boolean isEnabled()
  {
    return enabled;
  }
  
  public final void setEnabled(boolean flag)
  {
    enabled = flag;
  }
}
