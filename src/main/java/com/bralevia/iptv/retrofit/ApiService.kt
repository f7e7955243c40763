/*
 * Declares the server endpoints for Retrofit, which generates the implementation. Each suspend
 * function sends its request object as the request body, or no body for the settings GET, and
 * returns the parsed response. A failed call throws rather than returning, for example an
 * HttpException on a non-2xx status.
 */
package com.bralevia.iptv.retrofit

import com.bralevia.iptv.model.CheckSessionRequest
import com.bralevia.iptv.model.CheckSessionResponse
import com.bralevia.iptv.model.GetInfoUserRequest
import com.bralevia.iptv.model.GetUserInfoResponse
import com.bralevia.iptv.model.LoginRequest
import com.bralevia.iptv.model.LoginResponse
import com.bralevia.iptv.model.Setting
import com.bralevia.iptv.model.SignUpRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ApiService {
    @POST("signin")
    suspend fun login(@Body loginRequest: LoginRequest): LoginResponse

    @POST("get-user-info-api")
    suspend fun getUserInfo(@Body loginRequest: GetInfoUserRequest): GetUserInfoResponse

    /**
     * Sign-up is answered with the same LoginResponse type as signin.
     */
    @POST("signup")
    suspend fun signUp(
        @Body signUpRequest: SignUpRequest
    ): LoginResponse


    /**
     * The settings arrive as a bare list, not wrapped in a response object.
     */
    @GET("get-settings")
    suspend fun getSettings(
    ): List<Setting>

    @POST("checkSessionFree")
    suspend fun checkSession(
        @Body loginRequest: CheckSessionRequest
    ): CheckSessionResponse
}
