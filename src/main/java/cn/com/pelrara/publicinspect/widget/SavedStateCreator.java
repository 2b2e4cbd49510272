/*
 * Parcelable.Creator that rebuilds AutoScrollTextView.SavedState from a Parcel and allocates typed
 * arrays of it.
 */
package cn.com.pelrara.publicinspect.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(final Parcel parcel) {
		return new AutoScrollTextView.SavedState(parcel);
	}

	@Override
	public final Object[] newArray(final int size) {
		return new AutoScrollTextView.SavedState[size];
	}
}
