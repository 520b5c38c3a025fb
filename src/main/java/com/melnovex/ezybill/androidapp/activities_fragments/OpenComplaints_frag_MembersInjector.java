/*
 * Supplies OpenComplaints_frag's retrofit field from a Provider. create wraps a provider, and
 * injectMembers takes one Retrofit from it and assigns it, throwing NullPointerException for a
 * null fragment. injectRetrofit makes the same assignment without the null check.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class OpenComplaints_frag_MembersInjector
    implements MembersInjector<OpenComplaints_frag> {
  private final Provider<Retrofit> retrofitProvider;

  public OpenComplaints_frag_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<OpenComplaints_frag> create(
      Provider<Retrofit> retrofitProvider) {
    return new OpenComplaints_frag_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(OpenComplaints_frag instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called once per injection, so whether fragments share one Retrofit depends on the
    // provider.
    instance.retrofit = retrofitProvider.get();
  }

  public static void injectRetrofit(OpenComplaints_frag instance,
      Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }
}
