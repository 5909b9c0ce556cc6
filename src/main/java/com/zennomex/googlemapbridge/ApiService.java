/*
 * Retrofit interface whose convertAddress sends a GET to a full URL given at call time, with
 * latlng, language, sensor and key as query parameters, and emits an AddressDto through an RxJava
 * Observable.
 */
package com.zennomex.googlemapbridge;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {
    @GET
    Observable<AddressDto> convertAddress(@Url String url, @Query("latlng") String latlng, @Query("language") String language,
                                          @Query("sensor") String sensor, @Query("key") String key);
}
