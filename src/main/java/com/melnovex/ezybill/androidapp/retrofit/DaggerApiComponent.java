/*
 * Implements ApiComponent by linking its providers in a chain. Gson and the Application come
 * straight from the modules, the HTTP cache needs the Application, the OkHttpClient needs the
 * cache, and Retrofit needs both Gson and the client. Each provider is wrapped in DoubleCheck, so
 * each value is made once per component and then reused. inject hands the fragment to a members
 * injector that holds the Retrofit provider. Instances come only from Builder, which needs both
 * modules before build.
 */
package com.melnovex.ezybill.androidapp.retrofit;

import android.app.Application;

import com.google.gson.Gson;
import com.melnovex.ezybill.androidapp.activities_fragments.OpenComplaints_frag;
import com.melnovex.ezybill.androidapp.activities_fragments.OpenComplaints_frag_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerApiComponent implements ApiComponent {
  private Provider<Gson> provideGsonProvider;

  private Provider<Application> provideApplicationProvider;

  private Provider<Cache> provideHttpCacheProvider;

  private Provider<OkHttpClient> provideOkhttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private MembersInjector<OpenComplaints_frag> openComplaints_fragMembersInjector;

  private DaggerApiComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. Each provider must be assigned before a later factory takes it, or that
   * factory would hold a null provider.
   */
  private void initialize(final Builder builder) {

    // DoubleCheck caches the result: the first get() calls the factory under a lock, and later
    // calls return the stored value.
    this.provideGsonProvider =
        DoubleCheck.provider(ApiModule_ProvideGsonFactory.create(builder.apiModule));

    this.provideApplicationProvider =
        DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(builder.appModule));

    this.provideHttpCacheProvider =
        DoubleCheck.provider(
            ApiModule_ProvideHttpCacheFactory.create(
                builder.apiModule, provideApplicationProvider));

    this.provideOkhttpClientProvider =
        DoubleCheck.provider(
            ApiModule_ProvideOkhttpClientFactory.create(
                builder.apiModule, provideHttpCacheProvider));

    this.provideRetrofitProvider =
        DoubleCheck.provider(
            ApiModule_ProvideRetrofitFactory.create(
                builder.apiModule, provideGsonProvider, provideOkhttpClientProvider));

    // The injector holds the cached Retrofit provider, so every fragment injected by this
    // component gets the same Retrofit instance.
    this.openComplaints_fragMembersInjector =
        OpenComplaints_frag_MembersInjector.create(provideRetrofitProvider);
  }

  @Override
  public void inject(OpenComplaints_frag myFragment) {
    openComplaints_fragMembersInjector.injectMembers(myFragment);
  }

  public static final class Builder {
    private ApiModule apiModule;

    private AppModule appModule;

    private Builder() {}

    /**
     * A missing module stops the build with a message such as
     * "com.melnovex.ezybill.androidapp.retrofit.ApiModule must be set".
     */
    public ApiComponent build() {
      if (apiModule == null) {
        throw new IllegalStateException(ApiModule.class.getCanonicalName() + " must be set");
      }
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApiComponent(this);
    }

    /**
     * checkNotNull throws as soon as a null is passed, so the fault shows up here and not later in
     * build.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }
  }
}
