/*
 * Serializable description of one updatable component: its name, file type, version string,
 * download path and install metadata. UpdateBusiness reads it, and UpdateLocalDAO writes it to the
 * Versions table.
 */
package cn.com.pelrara.publicinspect.update;

import java.io.Serializable;

public final class UpdateItem implements Serializable
{
    /**
     * Row key in the Versions table, used by saveVersion to decide between update and insert.
     */
    private int verId;
    private String itemName;
    /**
     * Compared case-insensitively with apk, data, sql and map to choose the install path; it must
     * not be null when an UpdateBusiness is built.
     */
    private String fileType;
    /**
     * Held as a string but parsed as an integer for map items, and used as the prefix of
     * downloaded file names.
     */
    private String version;
    /**
     * A .zip suffix selects unpacking, and the last path segment names the local file.
     */
    private String downloadPath;
    private String extra;
    private int versionCode;
    private String installPath;
    private int sortOrder;

    public final int getVerId()
    {
        return verId;
    }

    public final String getItemName()
    {
        return itemName;
    }

    public final void setItemName(String itemName)
    {
        this.itemName = itemName;
    }

    public final String getFileType()
    {
        return fileType;
    }

    public final void setFileType(String fileType)
    {
        this.fileType = fileType;
    }

    public final String getVersion()
    {
        return version;
    }

    public final void setVersion(String version)
    {
        this.version = version;
    }

    public final String getDownloadPath()
    {
        return downloadPath;
    }

    public final void setDownloadPath(String downloadPath)
    {
        this.downloadPath = downloadPath;
    }

    public final String getExtra()
    {
        return extra;
    }

    public final void setExtra(String extra)
    {
        this.extra = extra;
    }

    public final int getVersionCode()
    {
        return versionCode;
    }

    public final void setVersionCode(int versionCode)
    {
        this.versionCode = versionCode;
    }

    public final String getInstallPath()
    {
        return installPath;
    }


    public final int getSortOrder()
    {
        return sortOrder;
    }

    public final void setSortOrder(int sortOrder)
    {
        this.sortOrder = sortOrder;
    }

    /** 是否强制更新（1为强制） */
    private int isForce;

    public final void setIsForce(int isForce)
    {
        this.isForce = isForce;
    }
}
