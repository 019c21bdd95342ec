/*
 * Supplies the creator callbacks that rebuild AppBarLayout.Behavior.SavedState objects from a
 * Parcel, for use with the support library's ParcelableCompat creator mechanism.
 */
package unnamed;

import android.os.Parcel;
import android.support.design.widget.AppBarLayout;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

public final class AppBarSavedStateCreator implements ParcelableCompatCreatorCallbacks {
    @Override
    public Object createFromParcel(Parcel in, ClassLoader loader) {
        // Delegates to the typed createState, so both entry points build the state the same way.
        return createState(in, loader);
    }

    @Override
    public Object[] newArray(int size) {
        return newStateArray(size);
    }

    public AppBarLayout.Behavior.SavedState createState(Parcel in, ClassLoader loader) {
        return new AppBarLayout.Behavior.SavedState(in, loader);
    }

    public AppBarLayout.Behavior.SavedState[] newStateArray(int size) {
        return new AppBarLayout.Behavior.SavedState[size];
    }
}
