/*
 * Declares the Retrofit endpoints for a tenant's reminder staff list as RxJava Observables. The
 * one-argument overload fetches the whole list, and the other adds a startDate/endDate query
 * window for incremental fetches.
 */
package com.zennomex.contact.call.net;

import com.zennomex.contact.call.bean.CallStaffListResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {


    @GET("hipspfm/hippius/v1/contact/{organizationId}/permission/employee/es/reminder")
    Observable<CallStaffListResponse> getReminderList(@Path("organizationId") String organizationId);

    /**
     * startDate and endDate are sent as epoch milliseconds, the same values the presenter computes
     * with Date.getTime().
     */
    @GET("hipspfm/hippius/v1/contact/{organizationId}/permission/employee/es/reminder")
    Observable<CallStaffListResponse> getReminderList(@Path("organizationId") String organizationId,@Query("startDate") long startDate,@Query("endDate") long endDate );

}
