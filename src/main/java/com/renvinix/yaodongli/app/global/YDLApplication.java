/*
 * Boots the app process and keeps process-wide state. onCreate publishes this object through
 * static fields, then initCore builds the core services (settings store, channel info, service
 * registry, push, cache, task, broadcast, database) and registerServices binds each contract
 * interface to an implementation built from an endpoint entry of ApiEndpoints. Only after both
 * does it reuse the saved token and start push, image loading, location and chat, so anything
 * resolved through the registry must come after initCore. Chat account data goes straight to one
 * static ChatManager, and a list of tracked activities lets exitApp close them all before ending
 * the process.
 */
package com.renvinix.yaodongli.app.global;

import com.nostra13.universalimageloader.core.ImageLoader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.renvinix.yaodongli.app.easemob.chatuidemo.ChatManager;
import com.renvinix.yaodongli.framework.api.AddressApi;
import com.renvinix.yaodongli.framework.api.AddressSaveApi;
import com.renvinix.yaodongli.framework.api.ApothecaryConsultClient;
import com.renvinix.yaodongli.framework.api.BaseApi;
import com.renvinix.yaodongli.framework.api.CartServiceImpl;
import com.renvinix.yaodongli.framework.api.CartStoreImpl;
import com.renvinix.yaodongli.framework.api.CityRepository;
import com.renvinix.yaodongli.framework.api.CommentApi;
import com.renvinix.yaodongli.framework.api.ConsultHistoryRepository;
import com.renvinix.yaodongli.framework.api.CouponApi;
import com.renvinix.yaodongli.framework.api.CouponCacheClient;
import com.renvinix.yaodongli.framework.api.CouponRemoteClient;
import com.renvinix.yaodongli.framework.api.CouponRepository;
import com.renvinix.yaodongli.framework.api.CouponSpawnApi;
import com.renvinix.yaodongli.framework.api.DoctorRemote;
import com.renvinix.yaodongli.framework.api.EmptyRepository;
import com.renvinix.yaodongli.framework.api.EvidenceImageApi;
import com.renvinix.yaodongli.framework.api.FeedbackHolder;
import com.renvinix.yaodongli.framework.api.HttpClientHolder;
import com.renvinix.yaodongli.framework.api.InviteCodeClient;
import com.renvinix.yaodongli.framework.api.ItemServiceImpl;
import com.renvinix.yaodongli.framework.api.KnowledgeClient;
import com.renvinix.yaodongli.framework.api.LocationRepository;
import com.renvinix.yaodongli.framework.api.LoginRepository;
import com.renvinix.yaodongli.framework.api.MedicineGroupRepository;
import com.renvinix.yaodongli.framework.api.MedicineHolder;
import com.renvinix.yaodongli.framework.api.MedicineRemoteClient;
import com.renvinix.yaodongli.framework.api.MedicineSearchApi;
import com.renvinix.yaodongli.framework.api.MedicineSearchRepository;
import com.renvinix.yaodongli.framework.api.MembershipRemoteClient;
import com.renvinix.yaodongli.framework.api.MovementServiceImpl;
import com.renvinix.yaodongli.framework.api.NavigationRepository;
import com.renvinix.yaodongli.framework.api.NotificationRepository;
import com.renvinix.yaodongli.framework.api.OrderApi;
import com.renvinix.yaodongli.framework.api.OrderClient;
import com.renvinix.yaodongli.framework.api.OrderServiceImpl;
import com.renvinix.yaodongli.framework.api.OrderStatusServiceImpl;
import com.renvinix.yaodongli.framework.api.ProductListRepository;
import com.renvinix.yaodongli.framework.api.RecordClient;
import com.renvinix.yaodongli.framework.api.RegionServiceImpl;
import com.renvinix.yaodongli.framework.api.ReminderRepository;
import com.renvinix.yaodongli.framework.api.RemoteBase;
import com.renvinix.yaodongli.framework.api.ReportHolder;
import com.renvinix.yaodongli.framework.api.RequestHolder;
import com.renvinix.yaodongli.framework.api.ServiceHolder;
import com.renvinix.yaodongli.framework.api.SingleEntityLoader;
import com.renvinix.yaodongli.framework.api.SmsServiceImpl;
import com.renvinix.yaodongli.framework.api.StatusClient;
import com.renvinix.yaodongli.framework.api.UserInfoApi;
import com.renvinix.yaodongli.framework.api.UserUploader;
import com.renvinix.yaodongli.framework.api.VersionClient;
import com.renvinix.yaodongli.framework.api.VirusCouponApi;
import com.renvinix.yaodongli.framework.contract.AddressBook;
import com.renvinix.yaodongli.framework.contract.BatchProcessor;
import com.renvinix.yaodongli.framework.contract.Callback;
import com.renvinix.yaodongli.framework.contract.CallbackTag;
import com.renvinix.yaodongli.framework.contract.CartRepository;
import com.renvinix.yaodongli.framework.contract.CartStore;
import com.renvinix.yaodongli.framework.contract.CatalogService;
import com.renvinix.yaodongli.framework.contract.ConfigSource;
import com.renvinix.yaodongli.framework.contract.ContextSource;
import com.renvinix.yaodongli.framework.contract.DetailLoader;
import com.renvinix.yaodongli.framework.contract.DetailSource;
import com.renvinix.yaodongli.framework.contract.Directory;
import com.renvinix.yaodongli.framework.contract.EventTag;
import com.renvinix.yaodongli.framework.contract.Flag;
import com.renvinix.yaodongli.framework.contract.Handle;
import com.renvinix.yaodongli.framework.contract.Hook;
import com.renvinix.yaodongli.framework.contract.Inventory;
import com.renvinix.yaodongli.framework.contract.ItemCatalog;
import com.renvinix.yaodongli.framework.contract.ItemList;
import com.renvinix.yaodongli.framework.contract.ItemLookup;
import com.renvinix.yaodongli.framework.contract.JsonEnricher;
import com.renvinix.yaodongli.framework.contract.JsonFilter;
import com.renvinix.yaodongli.framework.contract.JsonLookup;
import com.renvinix.yaodongli.framework.contract.JsonTransformer;
import com.renvinix.yaodongli.framework.contract.ListProvider;
import com.renvinix.yaodongli.framework.contract.ListSource;
import com.renvinix.yaodongli.framework.contract.Listener;
import com.renvinix.yaodongli.framework.contract.Notifier;
import com.renvinix.yaodongli.framework.contract.ObjectSource;
import com.renvinix.yaodongli.framework.contract.Observer;
import com.renvinix.yaodongli.framework.contract.OrderBuilder;
import com.renvinix.yaodongli.framework.contract.OrderStatusSource;
import com.renvinix.yaodongli.framework.contract.PackageSource;
import com.renvinix.yaodongli.framework.contract.PayloadMapper;
import com.renvinix.yaodongli.framework.contract.PaymentGateway;
import com.renvinix.yaodongli.framework.contract.Placeholder;
import com.renvinix.yaodongli.framework.contract.QueryFactory;
import com.renvinix.yaodongli.framework.contract.RecordFactory;
import com.renvinix.yaodongli.framework.contract.ReportSource;
import com.renvinix.yaodongli.framework.contract.RequestSender;
import com.renvinix.yaodongli.framework.contract.ResponseHandler;
import com.renvinix.yaodongli.framework.contract.ResultList;
import com.renvinix.yaodongli.framework.contract.SearchResults;
import com.renvinix.yaodongli.framework.contract.Sentinel;
import com.renvinix.yaodongli.framework.contract.SessionHolder;
import com.renvinix.yaodongli.framework.contract.SessionManager;
import com.renvinix.yaodongli.framework.contract.ShopRepository;
import com.renvinix.yaodongli.framework.contract.StatusSource;
import com.renvinix.yaodongli.framework.contract.StoreAccess;
import com.renvinix.yaodongli.framework.contract.StoreGateway;
import com.renvinix.yaodongli.framework.contract.Tag;
import com.renvinix.yaodongli.framework.contract.Token;
import com.renvinix.yaodongli.framework.contract.TokenFactory;
import com.renvinix.yaodongli.framework.entity.LocationManager;
import com.renvinix.yaodongli.framework.entity.ModelLoader;
import com.renvinix.yaogeili.R;
import com.raldalia.broadcast.BroadcastSupport;
import com.raldalia.broadcast.LocalBroadcaster;
import com.raldalia.core.cache.CacheService;
import com.raldalia.core.http.ApiService;
import com.raldalia.database.VersionedDatabase;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.settings.AppConfig;
import com.raldalia.core.settings.PreferenceConfig;
import com.raldalia.core.task.DefaultTaskService;
import com.raldalia.core.task.TaskService;
import com.raldalia.core.util.codec.DefaultCodec;
import com.raldalia.support.database.DatabaseHelper;
import com.raldalia.support.net.DefaultCacheService;
import com.raldalia.support.net.DefaultPushService;
import com.raldalia.support.net.PushService;
import com.raldalia.support.registry.ServiceRegistry;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class YDLApplication extends Application {

	/**
	 * Returns the object that onCreate stored; only when called before onCreate does it build a
	 * new YDLApplication itself, and that object has none of the services or static state that
	 * onCreate sets up.
	 */
	public static YDLApplication getInstance() {
		if (instance == null)
			instance = new YDLApplication();
		return instance;
	}

	/**
	 * Assigned in onCreate, so after startup it points at the object the system created.
	 */
	private static YDLApplication instance;

	public static String sessionId = "";

	/**
	 * Final per-object value fixed to "username" by the constructor; nothing in this class reads
	 * it.
	 */
	public final String usernameKey;

	public YDLApplication() {
		usernameKey = "username";
	}

	/**
	 * Null until onCreate runs; it then holds this application object and is what the location
	 * manager and chat helper are started with.
	 */
	public static Context appContext;

	/**
	 * Built when the class loads, before onCreate, but init(appContext) is only called at the end
	 * of onCreate, so chat calls that need initialisation must wait for startup.
	 */
	public static ChatManager chatHelper = new ChatManager();

	/**
	 * Nickname sent to the chat server after a chat login; it starts empty and is trimmed by the
	 * login callback.
	 */
	public static String currentUserNick = "";

	/**
	 * The username lives only in chatHelper; this class keeps no copy.
	 */
	public String getUsername() {
		return chatHelper.getUsername();
	}

	/**
	 * Writes through to the shared static chatHelper, so the change is seen by every caller, not
	 * just this object.
	 */
	public void setUsername(String username) {
		chatHelper.setUsername(username);
	}

	/**
	 * Passed straight to chatHelper; this class does not keep the password.
	 */
	public void setPassword(String pwd) {
		chatHelper.setPassword(pwd);
	}

	// 获取联系人列表
	public Map getContacts() {
		// Raw Map from chatHelper, so callers must cast keys and values themselves.
		return chatHelper.getContacts();
	}

	// 设置联系人
	public void setContacts(Map contacts) {
		// Replaces the contact map held by chatHelper.
		chatHelper.setContacts(contacts);
	}

	/**
	 * Raw LinkedList of activities added by addActivity; it keeps strong references until
	 * removeActivity is called, accepts duplicates and nulls, and exitApp walks it in insertion
	 * order.
	 */
	private List activities = new LinkedList();

	/**
	 * @see android.app.Application#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so getInstance and appContext return this object for every later step of
		// startup.
		appContext = this;
		instance = this;
		// Must run before registerServices: that method reads serviceRegistry, configManager and
		// dbHelper, which are all assigned in initServices.
		initCore();
		// After this the registry holds every business service; the token lookup and the push,
		// image, location and chat setup below all run after it.
		registerServices();
		// The token saved at login goes with every request again, whichever screen the start opens.
		serviceRegistry.get(ApiService.class).setAuthToken(GlobalParams.getToken());
		// 初始化推送
		cn.jpush.android.api.JPushInterface.init(this);
		// createDefault is marked deprecated in this library version, hence the suppression.
		@SuppressWarnings("deprecation")
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
		// Universal Image Loader must be initialised before any screen asks it to load an image,
		// so this happens during startup.
		ImageLoader.getInstance().init(config);
		// The location manager is a singleton built from the application context, so it outlives
		// any single activity.
		LocationManager.getInstance(appContext).initLocation();
		// Runs last, after the registry exists and appContext is set.
		chatHelper.init(appContext);
	}

	/**
	 * 添加到一个存放Activity的容器中
	 * 
	 * @param activity
	 *            //添加到activity
	 */
	public void addActivity(Activity activity) {
		// Appends even if the activity is already present, so one activity added twice is finished
		// twice by exitApp.
		activities.add(activity);
	}

	/**
	 * 从一个存放Activity的容器中移除
	 * 
	 * @param activity
	 *            //要移除的activity
	 */
	public void removeActivity(Activity activity) {
		// List.remove(Object) drops only the first match, so an activity added twice needs two
		// removals; an activity never added leaves the list unchanged.
		if (activities.contains(activity))
			activities.remove(activity);
	}

	/**
	 * 遍历所有Activity并finish
	 */
	public void exitApp() {
		// Finishes every tracked activity, then ends the process; the finally block runs
		// System.exit(0) even when finish or the iteration throws, so the process always
		// terminates here.
		try {
			// The list is raw, so the iterator is cast to Activity without a check.
			@SuppressWarnings("unchecked")
			Iterator<Activity> iterator = activities.iterator();
			while (iterator.hasNext()) {
				Activity am = iterator.next();
				// addActivity accepts null, so null entries are skipped rather than dereferenced.
				if (am != null)
					am.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.exit(0);
		}
	}

	/**
	 * 低内存时内部处理
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// System.gc only asks the runtime to collect; it gives no guarantee that memory is freed.
		System.gc();
	}

	/**************************************************** 内核代码 ***********************************************/
	private ApiEndpoints configManager;

	/**
	 * Shared preferences named "AppSettingPre" in private mode; the same object backs the channel
	 * info, the cache service and the AppConfig registration.
	 */
	private AppConfig settingsStore; // 设置存储
	/**
	 * Built from the settings store and the raw resources channel_code and displayed_version, then
	 * handed to the service registry.
	 */
	private DeviceInfo channelConfig; // 渠道号配置
	/**
	 * Created in initServices and published through ServiceFactory; every service below is looked
	 * up from it by its class key.
	 */
	private ServiceRegistry serviceRegistry;
	private TaskService taskService;
	private PushService pushService;
	/**
	 * Stays null if the DatabaseHelper constructor throws, because that exception is swallowed;
	 * the reminder repository is still built with whatever this holds.
	 */
	private DatabaseHelper dbHelper; // 数据库

	private CacheService cacheService;

	/**
	 * Only delegates to initServices.
	 */
	private void initCore() {
		initServices(); // 初始化核心服务
	}

	/**
	 * The order matters: the settings store comes first because the channel info and the cache
	 * need it, and the channel info must exist before the registry that takes it.
	 */
	private void initServices() {
		// 1.初始化各种服务
		// 设置存储
		settingsStore = new PreferenceConfig(
				getApplicationContext(), "AppSettingPre", Context.MODE_PRIVATE);
		// 渠道号特殊处理
		channelConfig = new DeviceInfo(getApplicationContext(), settingsStore,
				R.raw.channel_code, R.raw.displayed_version);
		// 服务的存储
		serviceRegistry = new ServiceRegistry(
				getApplicationContext(), channelConfig);
		// From here on ServiceFactory.getServiceRegistry() returns this registry; GlobalParams
		// builds its file paths from that registry's context when the class first loads, so it
		// must not be touched before this line.
		ServiceFactory.setServiceRegistry(serviceRegistry); // 主动设置
		// 推送服务
		pushService = new DefaultPushService(false);
		// Registered under the PushService interface, so lookups by that interface receive this
		// instance.
		serviceRegistry.register(PushService.class, pushService);
		// 缓存服务
		cacheService = new DefaultCacheService(new DefaultCodec(), settingsStore);
		// Encodes with DefaultCodec and stores through the same settings store used for AppConfig.
		serviceRegistry.register(CacheService.class, cacheService);
		// 任务服务
		taskService = new DefaultTaskService();
		// One task service for the whole process, shared through the registry.
		serviceRegistry.register(TaskService.class, taskService);
		// 配置存储
		serviceRegistry.register(AppConfig.class, settingsStore);
		// 广播服务
		LocalBroadcaster broadcastService = new LocalBroadcaster(
				getApplicationContext());
		// Registered under BroadcastSupport, not under its own class, so callers must look it up
		// by that interface.
		serviceRegistry.register(BroadcastSupport.class, broadcastService);
		// 数据库服务
		try {
			// Database file "ydl.db" at schema version 1; if construction throws, the catch below
			// ignores it and VersionedDatabase is not registered.
			dbHelper = new DatabaseHelper(
					getApplicationContext(), 1, "ydl.db");
			// Reached only when the helper was built without an exception.
			serviceRegistry.register(VersionedDatabase.class, dbHelper);
		} catch (Exception e) {
		}
		// 配置服务
		configManager = ApiEndpoints.getInstance();
	}

	/**
	 * 注册各业务服务的实现
	 */
	private void registerServices() {

		// Binds each contract interface to one implementation, most built with an endpoint entry
		// that getEntry returns for the matching ApiEndpoints field; the pairs go by this code,
		// not by the names, so PaymentGateway resolves to MedicineSearchApi and Token to
		// RequestHolder.
		Observer observer = new FeedbackHolder(
				configManager.getEntry(configManager.feedbackHolderEntry));
		serviceRegistry.register(Observer.class, observer);
		RecordFactory recordFactory = new MedicineSearchRepository(
				configManager.getEntry(configManager.medicineSearchRepositoryEntry));
		serviceRegistry.register(RecordFactory.class, recordFactory);
		// Built with no endpoint entry, unlike most services here.
		CartStore cartStore = new CartStoreImpl();
		serviceRegistry.register(CartStore.class, cartStore);
		// Also takes no endpoint entry; the cart store and cart repository are registered as
		// separate objects.
		CartRepository cartRepository = new CartServiceImpl();
		serviceRegistry.register(CartRepository.class, cartRepository);
		// Reads ApiEndpoints.getInstance() directly instead of configManager, which holds what
		// getInstance returned during initServices.
		CallbackTag callbackTag = new EmptyRepository(
				ApiEndpoints.getInstance().getEntry(
						ApiEndpoints.getInstance().emptyRepositoryEntry));
		serviceRegistry.register(CallbackTag.class, callbackTag);
		// A lookup by RequestSender returns this LoginRepository.
		RequestSender requestSender = new LoginRepository(
				ApiEndpoints.getInstance().getEntry(
						ApiEndpoints.getInstance().loginRepositoryEntry));
		serviceRegistry.register(RequestSender.class, requestSender);
		TokenFactory tokenFactory = new SmsServiceImpl(
				ApiEndpoints.getInstance().getEntry(
						ApiEndpoints.getInstance().smsServiceEntry));
		serviceRegistry.register(TokenFactory.class, tokenFactory);
		ObjectSource objectSource = new RecordClient(
				configManager.getEntry(configManager.recordClientEntry));
		serviceRegistry.register(ObjectSource.class, objectSource);
		JsonFilter jsonFilter = new UserUploader(
				ApiEndpoints.getInstance().getEntry(
						ApiEndpoints.getInstance().userUploaderEntry));
		serviceRegistry.register(JsonFilter.class, jsonFilter);
		PayloadMapper payloadMapper = new AddressSaveApi(
				ApiEndpoints.getInstance().getEntry(
						ApiEndpoints.getInstance().addressSaveApiEntry));
		serviceRegistry.register(PayloadMapper.class, payloadMapper);
		Directory directory = new AddressApi(ApiEndpoints.getInstance()
				.getEntry(ApiEndpoints.getInstance().addressApiEntry));
		serviceRegistry.register(Directory.class, directory);
		SessionHolder sessionHolder = new ModelLoader(
				ApiEndpoints.getInstance().getEntry(
						ApiEndpoints.getInstance().modelLoaderEntry));
		serviceRegistry.register(SessionHolder.class, sessionHolder);
		SessionManager sessionManager = new UserInfoApi(ApiEndpoints
				.getInstance().getEntry(ApiEndpoints.getInstance().userInfoApiEntry));
		serviceRegistry.register(SessionManager.class, sessionManager);
		ListProvider listProvider = new ConsultHistoryRepository(ApiEndpoints
				.getInstance().getEntry(ApiEndpoints.getInstance().consultHistoryEntry));
		serviceRegistry.register(ListProvider.class, listProvider);
		Placeholder placeholder = new ItemServiceImpl(ApiEndpoints
				.getInstance().getEntry(ApiEndpoints.getInstance().itemServiceEntry));
		serviceRegistry.register(Placeholder.class, placeholder);
		JsonTransformer jsonTransformer = new CommentApi(ApiEndpoints.getInstance()
				.getEntry(ApiEndpoints.getInstance().commentApiEntry));
		serviceRegistry.register(JsonTransformer.class, jsonTransformer);
		// A lookup by Inventory returns this OrderApi.
		Inventory inventory = new OrderApi(
				configManager.getEntry(configManager.orderApiEntry));
		serviceRegistry.register(Inventory.class, inventory);
		EventTag eventTag = new ProductListRepository(ApiEndpoints
				.getInstance().getEntry(ApiEndpoints.getInstance().productListEntry));
		serviceRegistry.register(EventTag.class, eventTag);
		JsonEnricher jsonEnricher = new VirusCouponApi(ApiEndpoints
				.getInstance().getEntry(ApiEndpoints.getInstance().virusCouponApiEntry));
		serviceRegistry.register(JsonEnricher.class, jsonEnricher);
		Flag flag = new HttpClientHolder(ApiEndpoints.getInstance().getEntry(
				ApiEndpoints.getInstance().httpClientHolderEntry));
		serviceRegistry.register(Flag.class, flag);
		OrderBuilder orderBuilder = new OrderServiceImpl(
				configManager.getEntry(configManager.orderServiceEntry));
		serviceRegistry.register(OrderBuilder.class, orderBuilder);
		OrderStatusSource orderStatusSource = new OrderStatusServiceImpl(
				configManager.getEntry(configManager.orderStatusServiceEntry));
		serviceRegistry.register(OrderStatusSource.class, orderStatusSource);
		// PaymentGateway is served by MedicineSearchApi, built from the medicineSearchApiEntry
		// field.
		PaymentGateway paymentGateway = new MedicineSearchApi(
				configManager.getEntry(configManager.medicineSearchApiEntry));
		serviceRegistry.register(PaymentGateway.class, paymentGateway);
		ContextSource contextSource = new SingleEntityLoader(
				configManager.getEntry(configManager.singleEntityLoaderEntry));
		serviceRegistry.register(ContextSource.class, contextSource);
		// Takes the database helper instead of an endpoint entry, so it depends on initServices
		// having run; if that helper failed to build, it receives null.
		AddressBook addressBook = new ReminderRepository(dbHelper);
		serviceRegistry.register(AddressBook.class, addressBook);
		ItemList itemList = new RegionServiceImpl(configManager.getEntry(configManager.regionServiceEntry));
		serviceRegistry.register(ItemList.class, itemList);
		Sentinel sentinel = new MedicineRemoteClient(configManager.getEntry(configManager.medicineRemoteClientEntry));
		serviceRegistry.register(Sentinel.class, sentinel);
		Tag tag = new RemoteBase(configManager.getEntry(configManager.remoteBaseEntry));
		serviceRegistry.register(Tag.class, tag);
		QueryFactory queryFactory = new VersionClient(configManager.getEntry(configManager.versionClientEntry));
		serviceRegistry.register(QueryFactory.class, queryFactory);
		Hook hook = new MedicineHolder(
				configManager.getEntry(configManager.medicineHolderEntry));
		serviceRegistry.register(Hook.class, hook);
		// The three coupon-related classes here are bound to DetailLoader, JsonLookup and
		// ShopRepository respectively.
		DetailLoader detailLoader = new CouponSpawnApi(configManager.getEntry(configManager.couponSpawnApiEntry));
		serviceRegistry.register(DetailLoader.class, detailLoader);
		JsonLookup jsonLookup = new CouponRepository(configManager.getEntry(configManager.couponRepositoryEntry));
		serviceRegistry.register(JsonLookup.class, jsonLookup);
		ShopRepository shopRepository = new CouponRemoteClient(configManager.getEntry(configManager.couponRemoteClientEntry));
		serviceRegistry.register(ShopRepository.class, shopRepository);
		ListSource listSource = new NavigationRepository(configManager.getEntry(configManager.navigationEntry));
		serviceRegistry.register(ListSource.class, listSource);
		ResultList resultList = new MovementServiceImpl(configManager.getEntry(configManager.movementServiceEntry));
		serviceRegistry.register(ResultList.class, resultList);
		ItemCatalog itemCatalog = new MedicineGroupRepository(configManager.getEntry(configManager.medicineGroupEntry));
		serviceRegistry.register(ItemCatalog.class, itemCatalog);
		// BaseApi is registered under Handle with its own baseApiEntry.
		Handle handle = new BaseApi(configManager.getEntry(configManager.baseApiEntry));
		serviceRegistry.register(Handle.class, handle);
		PackageSource packageSource = new KnowledgeClient(configManager.getEntry(configManager.knowledgeClientEntry));
		serviceRegistry.register(PackageSource.class, packageSource);
		StoreAccess storeAccess = new NotificationRepository(configManager.getEntry(configManager.notificationEntry));
		serviceRegistry.register(StoreAccess.class, storeAccess);
		BatchProcessor batchProcessor = new EvidenceImageApi(configManager.getEntry(configManager.evidenceImageApiEntry));
		serviceRegistry.register(BatchProcessor.class, batchProcessor);
		Callback callback = new ReportHolder(configManager.getEntry(configManager.reportHolderEntry));
		serviceRegistry.register(Callback.class, callback);
		ResponseHandler responseHandler = new OrderClient(configManager.getEntry(configManager.orderClientEntry));
		serviceRegistry.register(ResponseHandler.class, responseHandler);
		ItemLookup itemLookup = new StatusClient(configManager.getEntry(configManager.statusClientEntry));
		serviceRegistry.register(ItemLookup.class, itemLookup);
		CatalogService catalogService = new DoctorRemote(configManager.getEntry(configManager.doctorRemoteEntry));
		serviceRegistry.register(CatalogService.class, catalogService);
		Notifier notifier = new InviteCodeClient(configManager.getEntry(configManager.inviteCodeClientEntry));
		serviceRegistry.register(Notifier.class, notifier);
		// Built with no endpoint entry; the other coupon class, CouponApi, is registered
		// separately under DetailSource.
		StatusSource statusSource = new CouponCacheClient();
		serviceRegistry.register(StatusSource.class, statusSource);
		DetailSource detailSource = new CouponApi(configManager.getEntry(configManager.couponApiEntry));
		serviceRegistry.register(DetailSource.class, detailSource);
		ReportSource reportSource = new LocationRepository(configManager.getEntry(configManager.locationRepositoryEntry));
		serviceRegistry.register(ReportSource.class, reportSource);
		// Token resolves to RequestHolder, not to anything holding the saved auth token.
		Token token = new RequestHolder(configManager.getEntry(configManager.requestHolderEntry));
		serviceRegistry.register(Token.class, token);
		SearchResults searchResults = new CityRepository(configManager.getEntry(configManager.cityRepositoryEntry));
		serviceRegistry.register(SearchResults.class, searchResults);
		// Listener resolves to ServiceHolder with the serviceHolderEntry endpoint.
		Listener listener = new ServiceHolder(configManager.getEntry(configManager.serviceHolderEntry));
		serviceRegistry.register(Listener.class, listener);
		ConfigSource configSource = new ApothecaryConsultClient(configManager.getEntry(configManager.apothecaryConsultEntry));
		serviceRegistry.register(ConfigSource.class, configSource);
		StoreGateway storeGateway = new MembershipRemoteClient(configManager.getEntry(configManager.membershipRemoteClientEntry));
		// Last binding; no registration here reads another from the registry, so their order only
		// matters for the ReminderRepository's dependency on dbHelper.
		serviceRegistry.register(StoreGateway.class, storeGateway);

	}

}
