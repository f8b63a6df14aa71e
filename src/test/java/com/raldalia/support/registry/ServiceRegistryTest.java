/*
 * Checks that a ServiceRegistry, once installed in the static ServiceFactory, finds each service
 * by the class key it was registered under, gives the Application back as the context, and returns
 * null for keys nobody registered. The registry slot is static, so the @After hook puts null back
 * into it after every test. This lets the second test see a factory with no registry, whichever
 * order the tests run in. The first test also shows that one HttpClient answers the ApiService and
 * UserService keys, so a token set under one key changes the login state read under the other.
 */
package com.raldalia.support.registry;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.raldalia.business.user.UserService;
import com.raldalia.core.http.ApiService;
import com.raldalia.core.http.HttpClient;
import com.raldalia.core.http.PushRegistrationService;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.task.DefaultTaskService;
import com.raldalia.core.task.TaskService;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceRegistryTest {

  @After
  public void clearFactory() {
    // Without this reset, the registry from the first test would still be installed and the null
    // checks in the other test would fail.
    ServiceFactory.setServiceRegistry(null);
  }

  @Test
  public void servicesAreFoundByTheInterfaceTheyWereRegisteredUnder() {
    Application app = RuntimeEnvironment.getApplication();
    ServiceRegistry registry = new ServiceRegistry(app, null);
    // The registry is installed before any lookup, so each getInstance() call below resolves
    // through it.
    ServiceFactory.setServiceRegistry(registry);
    TaskService tasks = new DefaultTaskService();
    // Registered under the interface, not the concrete class, so only a lookup by
    // TaskService.class finds it; assertSame checks that the same instance comes back.
    registry.register(TaskService.class, tasks);

    ServiceFactory factory = ServiceFactory.getInstance();
    assertSame(tasks, factory.getService(TaskService.class));
    assertSame(app, factory.getContext());
    // Runnable was never registered, so the lookup yields null rather than throwing.
    assertNull(factory.getService(Runnable.class));

    // The client is pre-registered, one object behind the session and user keys.
    HttpClient client = factory.getService(HttpClient.class);
    assertSame(client, factory.getService(ApiService.class));
    assertSame(client, factory.getService(UserService.class));
    assertTrue(factory.getService(PushRegistrationService.class) != null);

    // Logged in while a token is set; logout sets it to "".
    UserService users = factory.getService(UserService.class);
    assertFalse(users.getAccount().isLoggedIn());
    // The token is set through the ApiService key, yet the UserService account sees it, because
    // both keys resolve to the client object checked above.
    factory.getService(ApiService.class).setAuthToken("tok");
    assertTrue(users.getAccount().isLoggedIn());
    factory.getService(ApiService.class).setAuthToken("");
    assertFalse(users.getAccount().isLoggedIn());
  }

  @Test
  public void withoutARegistryNothingIsFound() {
    // With no registry installed, the service lookup and the context lookup both come back null
    // instead of failing.
    assertNull(ServiceFactory.getInstance().getService(HttpClient.class));
    assertNull(ServiceFactory.getInstance().getContext());
  }
}
