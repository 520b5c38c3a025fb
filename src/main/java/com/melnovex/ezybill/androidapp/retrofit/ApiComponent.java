/*
 * Dagger component built from AppModule and ApiModule. Its inject method fills
 * OpenComplaints_frag's injected members, sharing singleton-scoped providers.
 */
package com.melnovex.ezybill.androidapp.retrofit;

import com.melnovex.ezybill.androidapp.activities_fragments.OpenComplaints_frag;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, ApiModule.class})
public interface ApiComponent {
    void inject(OpenComplaints_frag myFragment);

}
