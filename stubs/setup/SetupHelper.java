// Stands in for the maker's environment switcher (com.galdetix.env): opens its store.
package setup;

import android.content.Context;

import com.galdetix.env.CoreDataStore;

public class SetupHelper {
    public static void init(Context context) {
        CoreDataStore.getInstance().init(context);
    }
}
