/*
 * Rebuilds a Configuration from a Parcel: eleven ints are read in a fixed order, then two bytes
 * are turned into booleans. The read order must match the order in which the parcel was written,
 * field for field, or every later field receives the wrong value. The untyped Parcelable.Creator
 * methods only delegate to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.blog.www.guideview.Configuration;

public final class ConfigurationCreator implements Parcelable.Creator {

	public Configuration readConfiguration(final Parcel source) {
        final Configuration configuration = new Configuration();
        
        configuration.f = source.readInt();
        configuration.g = source.readInt();
        configuration.h = source.readInt();
        configuration.k = source.readInt();
        
        configuration.i = source.readInt();
        configuration.a_5 = source.readInt();
        configuration.b = source.readInt();
        configuration.c = source.readInt();
        configuration.d = source.readInt();
        configuration.e = source.readInt();
        configuration.j = source.readInt();
        
        // Only a byte of exactly 1 reads as true; 0 or any other value reads as false.
        configuration.b_4 = source.readByte() == 1;
        configuration.c_3 = source.readByte() == 1;
        return configuration;

    }

	public Configuration[] newConfigurationArray(int size) {
        return new Configuration[size];
    }

	@Override
	public Object createFromParcel(Parcel parcel) {
		return readConfiguration(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newConfigurationArray(size);
	}
}
