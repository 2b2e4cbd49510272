/*
 * Wraps a BasicDataService so a bound client can get that service instance through getService.
 */
package cn.com.pelrara.publicinspect;

import android.os.Binder;

/**
 * 底层服务与UI层通信接口
 */
public final class ServiceBinder extends Binder
{
    public ServiceBinder(BasicDataService service)
    {
        this.service = service;
    }

    public final BasicDataService getService()
    {
        return service;
    }

    final BasicDataService service;
}
