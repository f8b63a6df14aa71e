/*
 * Robolectric test that the Application built from the manifest is YDLApplication and that it has
 * filled ServiceFactory. Each contract interface must map to its expected implementation, and
 * HttpClient and ApiService must resolve to one object. The database must be open and hold its
 * seeded reminders.
 */
package com.renvinix.yaodongli.app.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.raldalia.core.http.ApiService;
import com.raldalia.core.http.HttpClient;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.database.VersionedDatabase;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaodongli.framework.api.CartStoreImpl;
import com.renvinix.yaodongli.framework.api.NavigationRepository;
import com.renvinix.yaodongli.framework.api.ReminderRepository;
import com.renvinix.yaodongli.framework.contract.AddressBook;
import com.renvinix.yaodongli.framework.contract.CartStore;
import com.renvinix.yaodongli.framework.contract.ListSource;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YDLApplicationTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void manifestApplicationRegistersTheServiceLayer() {
        // Robolectric creates the Application class named in the manifest before the test runs, so
        // this checks that manifest entry.
        assertTrue(RuntimeEnvironment.getApplication() instanceof YDLApplication);
        ServiceFactory services = ServiceFactory.getInstance();
        assertTrue(services.getService(ListSource.class) instanceof NavigationRepository);
        assertTrue(services.getService(CartStore.class) instanceof CartStoreImpl);
        assertTrue(services.getService(AddressBook.class) instanceof ReminderRepository);
        // assertSame, not assertEquals: both lookups must return the very same instance.
        assertSame(services.getService(HttpClient.class), services.getService(ApiService.class));
        // ydl.db is open, with the two reminders the repository seeds on first creation.
        assertTrue(services.getService(VersionedDatabase.class).getDatabase().isOpen());
        // AddressBook resolves to ReminderRepository, as checked above, so getAll counts
        // reminders; there are two on a newly created database.
        assertEquals(2, services.getService(AddressBook.class).getAll().size());
    }
}
