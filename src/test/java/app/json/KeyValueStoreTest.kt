/*
 * Checks KeyValueStore's named stores over SharedPreferences. Values survive a second init, stores
 * keep separate keys, two-argument calls write outside the main store, objects round-trip through
 * JSON, and removal works.
 */
package app.json

import android.app.Application
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KeyValueStoreTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * init runs before each test, and calling it again later must be allowed.
     */
    @Before
    fun setUp() {
        KeyValueStore.init(app)
    }

    @Test
    fun namedStoresKeepTheirOwnValuesAfterAReload() {
        KeyValueStore.putLong("launch", "key_first_launch_time", 1234L)
        // A stored 0 is read back with a default of 1, so a saved zero must not be taken for a
        // missing key.
        KeyValueStore.putInt("main", "key_func_used", 0)
        KeyValueStore.putString("account", "key", "a")
        // The same key in two stores holds two separate values.
        KeyValueStore.putString("home", "key", "h")

        // Calling init again, as a new start would, must not lose anything written before it.
        KeyValueStore.init(app)

        assertEquals(1234L, KeyValueStore.getLong("launch", "key_first_launch_time", 0L))
        assertEquals(0, KeyValueStore.getInt("main", "key_func_used", 1))
        assertEquals("a", KeyValueStore.getString("account", "key", ""))
        assertEquals("h", KeyValueStore.getString("home", "key", ""))
        // The launch store writes to the SharedPreferences file of that name, which is read here
        // directly.
        assertEquals(1234L, app.getSharedPreferences("launch", Context.MODE_PRIVATE).getLong("key_first_launch_time", 0L))
    }

    @Test
    fun twoArgumentFormsUseTheirOwnStore() {
        KeyValueStore.putBoolean("p_first_start", false)
        assertFalse(KeyValueStore.getBoolean("p_first_start", true))
        // The two-argument put does not land in the main store.
        assertFalse(KeyValueStore.contains("main", "p_first_start"))
    }

    @Test
    fun objectsComeBackThroughJson() {
        KeyValueStore.putObject("main", "key_location", Holder("北京", 3))
        assertEquals(Holder("北京", 3), KeyValueStore.getObject("main", "key_location", Holder::class.java))
        // A missing key gives null, not a default Holder.
        assertNull(KeyValueStore.getObject("main", "key_missing", Holder::class.java))
    }

    @Test
    fun removedKeysAreGone() {
        KeyValueStore.putLong("main", "key_trial_start_time", 1L)
        assertTrue(KeyValueStore.contains("main", "key_trial_start_time"))
        KeyValueStore.remove("main", "key_trial_start_time")
        assertFalse(KeyValueStore.contains("main", "key_trial_start_time"))
    }

    /**
     * Defaults on every property give the data class a no-argument constructor, which Gson can
     * use.
     */
    data class Holder(val text: String = "", val count: Int = 0)
}
