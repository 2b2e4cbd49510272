/*
 * Contract for a store that can be reset, saved from a list and queried by an array of IDs.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import java.util.List;

public abstract interface UserInfoDataSource
{
    public abstract void reset();

    public abstract void save(List list);

    public abstract List queryByIds(String[] ids);
}
