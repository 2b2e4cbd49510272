/*
 * Sets the activity's address view to the address stored by the owning AddressResultListener, and
 * runs through that listener's handler.
 */
package cn.com.pelrara.publicinspect.report;

/**
 * 显示地址文字
 */
final class AddressTextRunnable implements Runnable
{
	final AddressResultListener owner;

	AddressTextRunnable(AddressResultListener addressresultlistener)
	{
		super();
		owner = addressresultlistener;
	}

	@Override
	public final void run()
	{
		owner.activity.addressView.setText(owner.activity.address);
	}
}
