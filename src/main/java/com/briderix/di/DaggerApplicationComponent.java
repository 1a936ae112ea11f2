/*
 * Builds the app's object graph with Dagger. A Builder collects the two modules, initialize wires
 * three cached providers, and each inject overload fills the fields of one activity, fragment or
 * service. The OkHttp client, the Retrofit instance and the DataRepository are each created once
 * per component and shared by everything it injects. Every other object, such as the API wrappers,
 * presenters and DataManagerImpl, is built anew for each request, so two screens never share a
 * presenter. Calls must go builder(), then networkingModule(...), then build(), and only then
 * inject.
 */
package com.briderix.di;

import com.briderix.mvp.model.DataManagerImpl;
import com.briderix.mvp.model.DataManagerImpl_Factory;
import com.briderix.mvp.model.api.impl.BlogApiImpl;
import com.briderix.mvp.model.api.impl.ExercisesApiImpl;
import com.briderix.mvp.model.api.impl.SharingApiImpl;
import com.briderix.mvp.model.api.impl.SocialApiImpl;
import com.briderix.mvp.model.api.impl.SubscriptionsApiImpl;
import com.briderix.mvp.model.api.impl.TrainingApiImpl;
import com.briderix.mvp.model.api.impl.TrainingProgramApiImpl;
import com.briderix.mvp.model.api.impl.TutorialsApiImpl;
import com.briderix.mvp.model.api.impl.UserConditionStatsApiImpl;
import com.briderix.mvp.model.api.impl.UserDeviceApiImpl;
import com.briderix.mvp.model.api.impl.UsersApiImpl;
import com.briderix.mvp.presenter.BlogPresenter;
import com.briderix.mvp.presenter.ChangeTrainingProgramPresenter;
import com.briderix.mvp.presenter.DashboardPresenter;
import com.briderix.mvp.presenter.EditProfilePresenter;
import com.briderix.mvp.presenter.ExerciseDetailsPresenter;
import com.briderix.mvp.presenter.ExercisePresenter;
import com.briderix.mvp.presenter.ExpressTestPresenter;
import com.briderix.mvp.presenter.FeaturedExercisePresenter;
import com.briderix.mvp.presenter.FeaturedTrainingPresenter;
import com.briderix.mvp.presenter.ForYouPresenter;
import com.briderix.mvp.presenter.LoginPhoneNumberPresenter;
import com.briderix.mvp.presenter.MainPresenter;
import com.briderix.mvp.presenter.OnboardingPresenter;
import com.briderix.mvp.presenter.PausedWorkoutPresenter;
import com.briderix.mvp.presenter.ProfilePresenter;
import com.briderix.mvp.presenter.ProgramCreationPresenter;
import com.briderix.mvp.presenter.ProgramSettingsPresenter;
import com.briderix.mvp.presenter.ReplaceExerciseDialogPresenter;
import com.briderix.mvp.presenter.SplashPresenter;
import com.briderix.mvp.presenter.TrainingListPresenter;
import com.briderix.mvp.presenter.TrainingPresenter;
import com.briderix.mvp.presenter.TrainingProgramPresenter;
import com.briderix.mvp.presenter.VideoTutorialPresenter;
import com.briderix.mvp.presenter.WorkoutPreparationPresenter;
import com.briderix.mvp.presenter.WorkoutPresenter;
import com.briderix.repository.DataRepository;
import com.briderix.service.FitstarFirebaseMessagingService;
import com.briderix.service.FitstarFirebaseMessagingService_MembersInjector;
import com.briderix.ui.activities.EditProfileActivity;
import com.briderix.ui.activities.EditProfileActivity_MembersInjector;
import com.briderix.ui.activities.ExerciseActivity;
import com.briderix.ui.activities.ExerciseActivity_MembersInjector;
import com.briderix.ui.activities.ExerciseGroupActivity;
import com.briderix.ui.activities.ExerciseGroupActivity_MembersInjector;
import com.briderix.ui.activities.FeaturedExerciseActivity;
import com.briderix.ui.activities.FeaturedExerciseActivity_MembersInjector;
import com.briderix.ui.activities.FeaturedTrainingActivity;
import com.briderix.ui.activities.FeaturedTrainingActivity_MembersInjector;
import com.briderix.ui.activities.LoginPhoneNumberActivity;
import com.briderix.ui.activities.LoginPhoneNumberActivity_MembersInjector;
import com.briderix.ui.activities.MainActivity;
import com.briderix.ui.activities.MainActivity_MembersInjector;
import com.briderix.ui.activities.OnboardingActivity;
import com.briderix.ui.activities.OnboardingActivity_MembersInjector;
import com.briderix.ui.activities.SplashActivity;
import com.briderix.ui.activities.SplashActivity_MembersInjector;
import com.briderix.ui.activities.TrainingProgramCreationActivity;
import com.briderix.ui.activities.TrainingProgramCreationActivity_MembersInjector;
import com.briderix.ui.activities.TrainingProgramDetailsActivity;
import com.briderix.ui.activities.TrainingProgramDetailsActivity_MembersInjector;
import com.briderix.ui.activities.VideoTutorialActivity;
import com.briderix.ui.activities.VideoTutorialActivity_MembersInjector;
import com.briderix.ui.activities.WorkoutActivity;
import com.briderix.ui.activities.WorkoutActivity_MembersInjector;
import com.briderix.ui.conclusions.WorkoutCompleteFragment;
import com.briderix.ui.dialogs.ExpressTestActivity;
import com.briderix.ui.dialogs.ExpressTestActivity_MembersInjector;
import com.briderix.ui.dialogs.ReplaceExerciseDialogActivity;
import com.briderix.ui.dialogs.ReplaceExerciseDialogActivity_MembersInjector;
import com.briderix.ui.fragments.BlogFragment;
import com.briderix.ui.fragments.BlogFragment_MembersInjector;
import com.briderix.ui.fragments.ChangeTrainingProgramFragment;
import com.briderix.ui.fragments.ChangeTrainingProgramFragment_MembersInjector;
import com.briderix.ui.fragments.DashboardFragment;
import com.briderix.ui.fragments.DashboardFragment_MembersInjector;
import com.briderix.ui.fragments.ForYouFragment;
import com.briderix.ui.fragments.ForYouFragment_MembersInjector;
import com.briderix.ui.fragments.ProfileFragment;
import com.briderix.ui.fragments.ProfileFragment_MembersInjector;
import com.briderix.ui.fragments.TestFragment;
import com.briderix.ui.fragments.TrainingListFragment;
import com.briderix.ui.fragments.TrainingListFragment_MembersInjector;
import com.briderix.ui.fragments.TrainingProgramFragment;
import com.briderix.ui.fragments.TrainingProgramFragment_MembersInjector;
import com.briderix.ui.fragments.WorkoutFragment;
import com.briderix.ui.fragments.WorkoutFragment_MembersInjector;
import com.briderix.ui.fragments.WorkoutPausedFragment;
import com.briderix.ui.fragments.WorkoutPausedFragment_MembersInjector;
import com.briderix.ui.fragments.WorkoutPreparationFragment;
import com.briderix.ui.fragments.WorkoutPreparationFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Its only state is the three provider fields, set once in initialize. Every other object comes
 * from a private method that calls a constructor directly, with no caching.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Wrapped in DoubleCheck, so the first get builds the client and every later get returns that
   * same instance. Only the Retrofit provider below reads it.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  /**
   * Cached the same way. Each *ApiImpl factory method calls get on it, so all API wrappers share
   * one Retrofit built on the single OkHttp client.
   */
  private Provider<Retrofit> providesRetrofitProvider;

  /**
   * Cached per component. A screen that receives the repository both directly and through its
   * presenter, such as MainActivity, gets the same object twice.
   */
  private Provider<DataRepository> provideDataRepositoryProvider;

  /**
   * Private, so instances come only from Builder.build, which has already made sure
   * networkingModule is non-null before initialize reads it.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns an empty Builder; the caller must at least supply a NetworkingModule before calling
   * build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new wrapper on every call, and only the Retrofit underneath is shared. The splash and
   * login presenters and the messaging service each get their own.
   */
  private UserDeviceApiImpl getUserDeviceApiImpl() {
    return new UserDeviceApiImpl(providesRetrofitProvider.get());
  }

  /**
   * The DataManagerImpl here is a new instance, separate from those given to other screens,
   * because this component holds no cached provider for it.
   */
  private SplashPresenter getSplashPresenter() {
    return new SplashPresenter(new DataManagerImpl(), getUserDeviceApiImpl());
  }

  /**
   * New instance per call. It feeds the login, main, express test, edit profile, profile,
   * dashboard and training program presenters, each through a separate wrapper.
   */
  private UsersApiImpl getUsersApiImpl() {
    return new UsersApiImpl(providesRetrofitProvider.get());
  }

  /**
   * Arguments follow the presenter's constructor order: users API, device API, then a new data
   * manager.
   */
  private LoginPhoneNumberPresenter getLoginPhoneNumberPresenter() {
    return new LoginPhoneNumberPresenter(
        getUsersApiImpl(), getUserDeviceApiImpl(), new DataManagerImpl());
  }

  /**
   * Takes the cached repository, so this presenter and MainActivity's own repository field hold
   * one and the same object.
   */
  private MainPresenter getMainPresenter() {
    return new MainPresenter(
        getUsersApiImpl(), provideDataRepositoryProvider.get(), new DataManagerImpl());
  }

  /**
   * Supplies the training, featured training, profile, training list, workout, preparation and
   * paused workout presenters. Each receives its own wrapper over the shared Retrofit.
   */
  private TrainingApiImpl getTrainingApiImpl() {
    return new TrainingApiImpl(providesRetrofitProvider.get());
  }

  /**
   * The API comes first here and the repository second. WorkoutPresenter and
   * WorkoutPreparationPresenter take them in the reverse order.
   */
  private TrainingPresenter getTrainingPresenter() {
    return new TrainingPresenter(getTrainingApiImpl(), provideDataRepositoryProvider.get());
  }

  /**
   * Backs program creation, program settings, the training program screen and program change, with
   * one wrapper per presenter.
   */
  private TrainingProgramApiImpl getTrainingProgramApiImpl() {
    return new TrainingProgramApiImpl(providesRetrofitProvider.get());
  }

  private ProgramCreationPresenter getProgramCreationPresenter() {
    return new ProgramCreationPresenter(
        getTrainingProgramApiImpl(), provideDataRepositoryProvider.get());
  }

  /**
   * Needs only the API, so this presenter is handed no repository.
   */
  private ProgramSettingsPresenter getProgramSettingsPresenter() {
    return new ProgramSettingsPresenter(getTrainingProgramApiImpl());
  }

  /**
   * Created once per call, so ExercisePresenter, ExerciseDetailsPresenter and
   * FeaturedExercisePresenter never share an instance.
   */
  private ExercisesApiImpl getExercisesApiImpl() {
    return new ExercisesApiImpl(providesRetrofitProvider.get());
  }

  private ExercisePresenter getExercisePresenter() {
    return new ExercisePresenter(getExercisesApiImpl());
  }

  /**
   * Takes the repository first and then the API wrapper.
   */
  private ExerciseDetailsPresenter getExerciseDetailsPresenter() {
    return new ExerciseDetailsPresenter(
        provideDataRepositoryProvider.get(), getExercisesApiImpl());
  }

  private FeaturedTrainingPresenter getFeaturedTrainingPresenter() {
    return new FeaturedTrainingPresenter(getTrainingApiImpl());
  }

  private FeaturedExercisePresenter getFeaturedExercisePresenter() {
    return new FeaturedExercisePresenter(getExercisesApiImpl());
  }

  /**
   * Depends only on the cached repository and gets no network wrapper.
   */
  private ReplaceExerciseDialogPresenter getReplaceExerciseDialogPresenter() {
    return new ReplaceExerciseDialogPresenter(provideDataRepositoryProvider.get());
  }

  /**
   * Depends only on the users API.
   */
  private ExpressTestPresenter getExpressTestPresenter() {
    return new ExpressTestPresenter(getUsersApiImpl());
  }

  /**
   * Only EditProfilePresenter uses this wrapper.
   */
  private UserConditionStatsApiImpl getUserConditionStatsApiImpl() {
    return new UserConditionStatsApiImpl(providesRetrofitProvider.get());
  }

  /**
   * Combines two network wrappers with the cached repository and a new data manager, passed in
   * this fixed four-argument order.
   */
  private EditProfilePresenter getEditProfilePresenter() {
    return new EditProfilePresenter(
        getUsersApiImpl(),
        getUserConditionStatsApiImpl(),
        provideDataRepositoryProvider.get(),
        new DataManagerImpl());
  }

  private TutorialsApiImpl getTutorialsApiImpl() {
    return new TutorialsApiImpl(providesRetrofitProvider.get());
  }

  /**
   * The tutorials API is used by this presenter alone.
   */
  private VideoTutorialPresenter getVideoTutorialPresenter() {
    return new VideoTutorialPresenter(getTutorialsApiImpl());
  }

  /**
   * Shared by the profile and training program presenters, each of which gets a distinct instance.
   */
  private SubscriptionsApiImpl getSubscriptionsApiImpl() {
    return new SubscriptionsApiImpl(providesRetrofitProvider.get());
  }

  /**
   * Only ProfilePresenter takes the social API.
   */
  private SocialApiImpl getSocialApiImpl() {
    return new SocialApiImpl(providesRetrofitProvider.get());
  }

  /**
   * Takes five arguments, more than any other presenter here: four new API wrappers, all over the
   * one Retrofit, plus the cached repository.
   */
  private ProfilePresenter getProfilePresenter() {
    return new ProfilePresenter(
        getUsersApiImpl(),
        getTrainingApiImpl(),
        getSubscriptionsApiImpl(),
        getSocialApiImpl(),
        provideDataRepositoryProvider.get());
  }

  /**
   * No network wrapper. The presenter works only from a new DataManagerImpl.
   */
  private ForYouPresenter getForYouPresenter() {
    return new ForYouPresenter(new DataManagerImpl());
  }

  /**
   * Only the dashboard presenter uses the sharing API.
   */
  private SharingApiImpl getSharingApiImpl() {
    return new SharingApiImpl(providesRetrofitProvider.get());
  }

  private DashboardPresenter getDashboardPresenter() {
    return new DashboardPresenter(
        getUsersApiImpl(), getSharingApiImpl(), provideDataRepositoryProvider.get());
  }

  /**
   * Built from the training API alone. TrainingListFragment receives the repository separately
   * when it is injected.
   */
  private TrainingListPresenter getTrainingListPresenter() {
    return new TrainingListPresenter(getTrainingApiImpl());
  }

  /**
   * Takes the repository first, then three wrappers. The users and subscriptions wrappers here are
   * different objects from those handed to ProfilePresenter.
   */
  private TrainingProgramPresenter getTrainingProgramPresenter() {
    return new TrainingProgramPresenter(
        provideDataRepositoryProvider.get(),
        getTrainingProgramApiImpl(),
        getSubscriptionsApiImpl(),
        getUsersApiImpl());
  }

  /**
   * The workout, preparation and paused workout presenters each get their own TrainingApiImpl but
   * the same repository object.
   */
  private WorkoutPresenter getWorkoutPresenter() {
    return new WorkoutPresenter(provideDataRepositoryProvider.get(), getTrainingApiImpl());
  }

  private WorkoutPreparationPresenter getWorkoutPreparationPresenter() {
    return new WorkoutPreparationPresenter(
        provideDataRepositoryProvider.get(), getTrainingApiImpl());
  }

  private PausedWorkoutPresenter getPausedWorkoutPresenter() {
    // Unlike the two presenters above, this one takes the API first and the repository second.
    return new PausedWorkoutPresenter(getTrainingApiImpl(), provideDataRepositoryProvider.get());
  }

  private ChangeTrainingProgramPresenter getChangeTrainingProgramPresenter() {
    // Program change uses the program API and the shared repository, in that order.
    return new ChangeTrainingProgramPresenter(
        getTrainingProgramApiImpl(), provideDataRepositoryProvider.get());
  }

  private BlogApiImpl getBlogApiImpl() {
    return new BlogApiImpl(providesRetrofitProvider.get());
  }

  /**
   * The blog screen depends only on the blog API wrapper.
   */
  private BlogPresenter getBlogPresenter() {
    return new BlogPresenter(getBlogApiImpl());
  }

  /**
   * Called once, from the constructor. The unchecked warning comes from the raw (Provider) cast of
   * the DataManagerImpl factory passed to the OkHttp factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Must run first. The Retrofit factory receives this field's current value when it is created,
    // so if the two assignments were swapped it would be handed null. The client factory gets a
    // provider of DataManagerImpl rather than an instance.
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            NetworkingModule_ProvideOkHttpClientFactory.create(
                builder.networkingModule, (Provider) DataManagerImpl_Factory.create()));

    // DoubleCheck makes Retrofit, and with it the OkHttp client, get built lazily on the first get
    // and reused afterwards.
    this.providesRetrofitProvider =
        DoubleCheck.provider(
            NetworkingModule_ProvidesRetrofitFactory.create(
                builder.networkingModule, provideOkHttpClientProvider));

    // Independent of networking. If the caller set no ApplicationModule, build has already placed
    // a default one in builder.applicationModule.
    this.provideDataRepositoryProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideDataRepositoryFactory.create(builder.applicationModule));
  }

  /**
   * Each inject overload delegates to a private helper and discards its return value. Injecting
   * the same object twice overwrites its fields with newly built presenters.
   */
  @Override
  public void inject(SplashActivity splashActivity) {
    injectSplashActivity(splashActivity);
  }

  @Override
  public void inject(LoginPhoneNumberActivity loginPhoneNumberActivity) {
    injectLoginPhoneNumberActivity(loginPhoneNumberActivity);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    // Sets both the presenter and the repository field.
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(WorkoutActivity workoutActivity) {
    injectWorkoutActivity(workoutActivity);
  }

  @Override
  public void inject(OnboardingActivity onboardingActivity) {
    injectOnboardingActivity(onboardingActivity);
  }

  @Override
  public void inject(TrainingProgramCreationActivity trainingProgramCreationActivity) {
    injectTrainingProgramCreationActivity(trainingProgramCreationActivity);
  }

  @Override
  public void inject(TrainingProgramDetailsActivity trainingProgramDetailsActivity) {
    injectTrainingProgramDetailsActivity(trainingProgramDetailsActivity);
  }

  @Override
  public void inject(ExerciseGroupActivity exerciseGroupActivity) {
    injectExerciseGroupActivity(exerciseGroupActivity);
  }

  @Override
  public void inject(ExerciseActivity exerciseActivity) {
    injectExerciseActivity(exerciseActivity);
  }

  @Override
  public void inject(FeaturedTrainingActivity featuredTrainingActivity) {
    injectFeaturedTrainingActivity(featuredTrainingActivity);
  }

  @Override
  public void inject(FeaturedExerciseActivity featuredExerciseActivity) {
    injectFeaturedExerciseActivity(featuredExerciseActivity);
  }

  @Override
  public void inject(ReplaceExerciseDialogActivity replaceExerciseDialogActivity) {
    injectReplaceExerciseDialogActivity(replaceExerciseDialogActivity);
  }

  @Override
  public void inject(ExpressTestActivity expressTestActivity) {
    injectExpressTestActivity(expressTestActivity);
  }

  @Override
  public void inject(EditProfileActivity editProfileActivity) {
    injectEditProfileActivity(editProfileActivity);
  }

  @Override
  public void inject(VideoTutorialActivity videoTutorialActivity) {
    injectVideoTutorialActivity(videoTutorialActivity);
  }

  /**
   * Fragments are injected the same way as activities. Each call builds a new presenter graph for
   * the given instance.
   */
  @Override
  public void inject(ProfileFragment profileFragment) {
    injectProfileFragment(profileFragment);
  }

  @Override
  public void inject(ForYouFragment forYouFragment) {
    injectForYouFragment(forYouFragment);
  }

  @Override
  public void inject(DashboardFragment dashboardFragment) {
    injectDashboardFragment(dashboardFragment);
  }

  @Override
  public void inject(TrainingListFragment trainingListFragment) {
    injectTrainingListFragment(trainingListFragment);
  }

  @Override
  public void inject(TrainingProgramFragment trainingProgramFragment) {
    injectTrainingProgramFragment(trainingProgramFragment);
  }

  @Override
  public void inject(WorkoutFragment workoutFragment) {
    injectWorkoutFragment(workoutFragment);
  }

  @Override
  public void inject(WorkoutPreparationFragment workoutPreparationFragment) {
    injectWorkoutPreparationFragment(workoutPreparationFragment);
  }

  @Override
  public void inject(WorkoutPausedFragment workoutPausedFragment) {
    injectWorkoutPausedFragment(workoutPausedFragment);
  }

  @Override
  public void inject(ChangeTrainingProgramFragment changeTrainingProgramFragment) {
    injectChangeTrainingProgramFragment(changeTrainingProgramFragment);
  }

  @Override
  public void inject(BlogFragment blogFragment) {
    injectBlogFragment(blogFragment);
  }

  @Override
  public void inject(
      FitstarFirebaseMessagingService fitstarFirebaseMessagingService) {
    // The service is filled like a screen, but with a data manager and a device API instead of a
    // presenter.
    injectFitstarFirebaseMessagingService(fitstarFirebaseMessagingService);
  }

  /**
   * Sets only the presenter field; the activity receives no repository.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivity_MembersInjector.injectSplashPresenter(instance, getSplashPresenter());
    return instance;
  }

  private LoginPhoneNumberActivity injectLoginPhoneNumberActivity(
      LoginPhoneNumberActivity instance) {
    LoginPhoneNumberActivity_MembersInjector.injectLoginPhoneNumberPresenter(
        instance, getLoginPhoneNumberPresenter());
    return instance;
  }

  /**
   * Sets the presenter first, then the repository, and both refer to the same cached repository
   * object.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectMainPresenter(instance, getMainPresenter());
    MainActivity_MembersInjector.injectDataRepository(instance, provideDataRepositoryProvider.get());
    return instance;
  }

  private WorkoutActivity injectWorkoutActivity(WorkoutActivity instance) {
    WorkoutActivity_MembersInjector.injectTrainingPresenter(instance, getTrainingPresenter());
    return instance;
  }

  /**
   * OnboardingPresenter needs no dependencies, so it is constructed inline without a factory
   * method.
   */
  private OnboardingActivity injectOnboardingActivity(OnboardingActivity instance) {
    OnboardingActivity_MembersInjector.injectOnboardingPresenter(
        instance, new OnboardingPresenter());
    return instance;
  }

  private TrainingProgramCreationActivity injectTrainingProgramCreationActivity(
      TrainingProgramCreationActivity instance) {
    TrainingProgramCreationActivity_MembersInjector.injectProgramCreationPresenter(
        instance, getProgramCreationPresenter());
    return instance;
  }

  private TrainingProgramDetailsActivity injectTrainingProgramDetailsActivity(
      TrainingProgramDetailsActivity instance) {
    TrainingProgramDetailsActivity_MembersInjector.injectProgramSettingsPresenter(
        instance, getProgramSettingsPresenter());
    return instance;
  }

  /**
   * Besides its presenter, this activity also receives the cached repository.
   */
  private ExerciseGroupActivity injectExerciseGroupActivity(ExerciseGroupActivity instance) {
    ExerciseGroupActivity_MembersInjector.injectExercisePresenter(
        instance, getExercisePresenter());
    ExerciseGroupActivity_MembersInjector.injectDataRepository(
        instance, provideDataRepositoryProvider.get());
    return instance;
  }

  /**
   * The repository goes into a field injected as injectRepository, where other screens use
   * injectDataRepository.
   */
  private ExerciseActivity injectExerciseActivity(ExerciseActivity instance) {
    ExerciseActivity_MembersInjector.injectExerciseDetailsPresenter(
        instance, getExerciseDetailsPresenter());
    ExerciseActivity_MembersInjector.injectRepository(instance, provideDataRepositoryProvider.get());
    return instance;
  }

  private FeaturedTrainingActivity injectFeaturedTrainingActivity(FeaturedTrainingActivity instance) {
    FeaturedTrainingActivity_MembersInjector.injectFeaturedTrainingPresenter(
        instance, getFeaturedTrainingPresenter());
    FeaturedTrainingActivity_MembersInjector.injectRepository(
        instance, provideDataRepositoryProvider.get());
    return instance;
  }

  /**
   * The presenter field is injected through injectFeaturedExercisesPresenter, in the plural, while
   * the factory method above uses the singular name.
   */
  private FeaturedExerciseActivity injectFeaturedExerciseActivity(
      FeaturedExerciseActivity instance) {
    FeaturedExerciseActivity_MembersInjector.injectFeaturedExercisesPresenter(
        instance, getFeaturedExercisePresenter());
    FeaturedExerciseActivity_MembersInjector.injectDataRepository(
        instance, provideDataRepositoryProvider.get());
    return instance;
  }

  private ReplaceExerciseDialogActivity injectReplaceExerciseDialogActivity(
      ReplaceExerciseDialogActivity instance) {
    ReplaceExerciseDialogActivity_MembersInjector.injectReplaceExercisePresenter(
        instance, getReplaceExerciseDialogPresenter());
    return instance;
  }

  private ExpressTestActivity injectExpressTestActivity(ExpressTestActivity instance) {
    ExpressTestActivity_MembersInjector.injectExpressTestPresenter(
        instance, getExpressTestPresenter());
    return instance;
  }

  private EditProfileActivity injectEditProfileActivity(EditProfileActivity instance) {
    EditProfileActivity_MembersInjector.injectEditProfilePresenter(
        instance, getEditProfilePresenter());
    return instance;
  }

  private VideoTutorialActivity injectVideoTutorialActivity(VideoTutorialActivity instance) {
    VideoTutorialActivity_MembersInjector.injectVideoTutorialPresenter(
        instance, getVideoTutorialPresenter());
    return instance;
  }

  /**
   * The fragment's data manager is its own new instance, and ProfilePresenter receives none.
   */
  private ProfileFragment injectProfileFragment(ProfileFragment instance) {
    ProfileFragment_MembersInjector.injectProfilePresenter(instance, getProfilePresenter());
    ProfileFragment_MembersInjector.injectDataManager(instance, new DataManagerImpl());
    return instance;
  }

  private ForYouFragment injectForYouFragment(ForYouFragment instance) {
    ForYouFragment_MembersInjector.injectForYouPresenter(instance, getForYouPresenter());
    return instance;
  }

  private DashboardFragment injectDashboardFragment(DashboardFragment instance) {
    DashboardFragment_MembersInjector.injectDashboardPresenter(instance, getDashboardPresenter());
    return instance;
  }

  /**
   * Like ExerciseGroupActivity, this fragment receives the presenter plus the cached repository.
   */
  private TrainingListFragment injectTrainingListFragment(TrainingListFragment instance) {
    TrainingListFragment_MembersInjector.injectTrainingListPresenter(
        instance, getTrainingListPresenter());
    TrainingListFragment_MembersInjector.injectRepository(
        instance, provideDataRepositoryProvider.get());
    return instance;
  }

  /**
   * The presenter and the fragment both receive the same cached repository, once through the
   * constructor and once through the field.
   */
  private TrainingProgramFragment injectTrainingProgramFragment(
      TrainingProgramFragment instance) {
    TrainingProgramFragment_MembersInjector.injectTrainingProgramPresenter(
        instance, getTrainingProgramPresenter());
    TrainingProgramFragment_MembersInjector.injectDataRepository(
        instance, provideDataRepositoryProvider.get());
    return instance;
  }

  /**
   * Only the presenter is set; the fragment has no direct repository field here.
   */
  private WorkoutFragment injectWorkoutFragment(WorkoutFragment instance) {
    WorkoutFragment_MembersInjector.injectWorkoutPresenter(instance, getWorkoutPresenter());
    return instance;
  }

  private WorkoutPreparationFragment injectWorkoutPreparationFragment(
      WorkoutPreparationFragment instance) {
    WorkoutPreparationFragment_MembersInjector.injectWorkoutPreparationPresenter(
        instance, getWorkoutPreparationPresenter());
    return instance;
  }

  /**
   * The fragment class is WorkoutPausedFragment, but its presenter is PausedWorkoutPresenter.
   */
  private WorkoutPausedFragment injectWorkoutPausedFragment(WorkoutPausedFragment instance) {
    WorkoutPausedFragment_MembersInjector.injectPausedWorkoutPresenter(
        instance, getPausedWorkoutPresenter());
    return instance;
  }

  private ChangeTrainingProgramFragment injectChangeTrainingProgramFragment(
      ChangeTrainingProgramFragment instance) {
    ChangeTrainingProgramFragment_MembersInjector.injectChangeProgramPresenter(
        instance, getChangeTrainingProgramPresenter());
    return instance;
  }

  /**
   * Sets only the blog presenter.
   */
  private BlogFragment injectBlogFragment(BlogFragment instance) {
    BlogFragment_MembersInjector.injectBlogPresenter(instance, getBlogPresenter());
    return instance;
  }

  /**
   * The service receives a new data manager and then a new device API wrapper, in that order.
   */
  private FitstarFirebaseMessagingService injectFitstarFirebaseMessagingService(
      FitstarFirebaseMessagingService instance) {
    FitstarFirebaseMessagingService_MembersInjector.injectDataManager(
        instance, new DataManagerImpl());
    FitstarFirebaseMessagingService_MembersInjector.injectDeviceApi(
        instance, getUserDeviceApiImpl());
    return instance;
  }

  // No members to inject.
  @Override
  public void inject(WorkoutCompleteFragment workoutCompleteFragment) {}

  // No members to inject.
  @Override
  public void inject(TestFragment testFragment) {}

  /**
   * Collects the two modules before the component exists. The default applicationModule is filled
   * in at build time, not when the Builder is created.
   */
  public static final class Builder {
    /**
     * Optional. If it is left null, build substitutes new ApplicationModule().
     */
    private ApplicationModule applicationModule;

    /**
     * Required. build throws when it is absent.
     */
    private NetworkingModule networkingModule;

    /**
     * Private, so a Builder is obtained only through DaggerApplicationComponent.builder().
     */
    private Builder() {}

    /**
     * checkNotNull rejects null, so null can't be used to clear an earlier value. Calling it a
     * second time replaces the module.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * Same null rule as above. Only this setter is mandatory before build.
     */
    public Builder networkingModule(NetworkingModule networkingModule) {
      this.networkingModule = Preconditions.checkNotNull(networkingModule);
      return this;
    }

    /**
     * Example: builder().build() with no NetworkingModule throws IllegalStateException, whose
     * message is the module's canonical class name followed by " must be set".
     * builder().networkingModule(m).build() succeeds and uses a default ApplicationModule.
     */
    public ApplicationComponent build() {
      // The fallback happens here rather than in the constructor, so initialize always sees a
      // non-null applicationModule.
      if (applicationModule == null) {
        this.applicationModule = new ApplicationModule();
      }
      // Unlike ApplicationModule, there is no default for this module.
      if (networkingModule == null) {
        throw new IllegalStateException(NetworkingModule.class.getCanonicalName() + " must be set");
      }
      // Hands the Builder itself to the constructor, which reads both module fields during
      // initialize.
      return new DaggerApplicationComponent(this);
    }
  }
}
