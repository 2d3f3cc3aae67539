/*
 * Declares the Retrofit endpoints the app calls on its backend: Retrofit builds an implementation
 * from these annotations, and each method returns an unexecuted Call whose raw ResponseBody the
 * caller must execute or enqueue and then parse itself. Every endpoint is a POST, and most
 * arguments travel as URL query parameters, not in a request body. Most methods also take an
 * Authorization header value from the caller. getMobile, generateCustomerId, getDivision,
 * getBranchCode and requestToken take no header, and getSv1 and backup send a form-encoded map
 * instead of query parameters.
 */
package app.data;

import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.Call;

/**
 * Paths have no leading slash, so Retrofit resolves each one against the base URL's path, and that
 * base URL must end in '/'.
 */
public interface ApiService {


    /**
     * No converter is involved, so the ResponseBody comes back as raw bytes, and the caller must
     * close it after reading.
     */
    @POST("GetLicServices")
    Call<ResponseBody> getLicServices(@Header("Authorization") String authHeader,
                                     @Query("TokenId") String tokenId);

    @POST("GetHigherClub")
    Call<ResponseBody> getHigherClub(@Header("Authorization") String authHeader,
                                    @Query("TokenId") String tokenId);

    @POST("GetPlanCircular")
    Call<ResponseBody> getPlanCircular(@Header("Authorization") String authHeader,
                                      @Query("TokenId") String tokenId);

    /**
     * Retrofit drops a query parameter whose value is null, so a null argument leaves the key out
     * of the URL rather than sending it empty.
     */
    @POST("CheckMPin")
    Call<ResponseBody> checkMPin(@Header("Authorization") String authHeader,
                                @Query("AgencyCode") String agencyCode,
                                @Query("Mobile") String mobile,
                                @Query("MPin") String mPin,
                                @Query("TokenId") String tokenId);

    /**
     * These query keys are upper-case, unlike the mixed case used elsewhere; Retrofit sends every
     * key exactly as written here.
     */
    @POST("updateProfile")
    Call<ResponseBody> updateProfile(@Header("Authorization") String authHeader,
                                    @Query("CLIENTNAME") String clientName,
                                    @Query("AGENTCODE") String agentCode,
                                    @Query("DIVISION") String division,
                                    @Query("BRANCH") String branch,
                                    @Query("PINCODE") String pinCode,
                                    @Query("CLIENTADDR") String clientAddr,
                                    @Query("TokenId") String tokenId);

    /**
     * The PIN key is spelled MPIN here but MPin in CheckMPin, and each endpoint receives the
     * spelling declared on its own method.
     */
    @POST("UpdateMpin")
    Call<ResponseBody> updateMpin(@Header("Authorization") String authHeader,
                                 @Query("AgencyCode") String agencyCode,
                                 @Query("MPIN") String mPin,
                                 @Query("Mobile") String mobile,
                                 @Query("DeviceId") String deviceId,
                                 @Query("UserKey") String userKey,
                                 @Query("TokenId") String tokenId);

    @POST("GetYoutube")
    Call<ResponseBody> getYoutube(@Header("Authorization") String authHeader,
                                 @Query("TokenId") String tokenId);

    @POST("GetFestCategoryToday")
    Call<ResponseBody> getFestCategoryToday(@Header("Authorization") String authHeader,
                                           @Query("TokenId") String tokenId);

    @POST("GetFestCategory")
    Call<ResponseBody> getFestCategory(@Header("Authorization") String authHeader,
                                      @Query("TokenId") String tokenId);

    /**
     * The category key is the lower-case catId, which a caller gets from a GetFestCategory or
     * GetFestCategoryToday response.
     */
    @POST("GetFestGallery")
    Call<ResponseBody> getFestGallery(@Header("Authorization") String authHeader,
                                     @Query("catId") String catId,
                                     @Query("TokenId") String tokenId);

    @POST("GetUserInfo")
    Call<ResponseBody> getUserInfo(@Header("Authorization") String authHeader,
                                  @Query("ProductCode") String productCode,
                                  @Query("TokenId") String tokenId);

    @POST("GetCommissionRate")
    Call<ResponseBody> getCommissionRate(@Header("Authorization") String authHeader,
                                        @Query("TokenId") String tokenId);

    /**
     * Retrofit appends query parameters in declaration order, and here TokenId comes before
     * PolicyNo; all arguments are Strings, so passing them in the wrong positions still compiles
     * and silently sends wrong values.
     */
    @POST("TrackPolicy")
    Call<ResponseBody> trackPolicy(@Header("Authorization") String authHeader,
                                  @Query("TokenId") String tokenId,
                                  @Query("PolicyNo") String policyNo,
                                  @Query("dob") String dob);

    @POST("GetDealerCode")
    Call<ResponseBody> getDealerCode(@Header("Authorization") String authHeader,
                                    @Query("TokenId") String tokenId);

    /**
     * Seven String query values are bound by position, so argument order must match this
     * declaration exactly.
     */
    @POST("GetLicBranchList")
    Call<ResponseBody> getLicBranchList(@Header("Authorization") String authHeader,
                                       @Query("TokenId") String tokenId,
                                       @Query("BranchCode") String branchCode,
                                       @Query("Address") String address,
                                       @Query("City") String city,
                                       @Query("State") String state,
                                       @Query("Pincode") String pinCode,
                                       @Query("Type") String type);

    @POST("GetQuery")
    Call<ResponseBody> getQuery(@Header("Authorization") String authHeader,
                               @Query("TokenId") String tokenId);

    /**
     * The Java parameter appid is bound to the Pid key, the same key that getChats and
     * sendChatMessage use.
     */
    @POST("Query")
    Call<ResponseBody> query(@Header("Authorization") String authHeader,
                            @Query("Pid") String appid,
                            @Query("Query") String query,
                            @Query("Handset") String handset,
                            @Query("Model") String model,
                            @Query("AndroidVersion") String androidVersion,
                            @Query("TokenId") String tokenId);

    @POST("GetServerTime")
    Call<ResponseBody> getServerTime(@Header("Authorization") String authHeader,
                                    @Query("TokenId") String tokenId);

    @POST("getTrackPolicy")
    Call<ResponseBody> getTrackPolicy(@Header("Authorization") String authHeader,
                                     @Query("TokenId") String tokenId);

    /**
     * There is no Authorization header here, so the only credential sent is the TokenId query
     * value.
     */
    @POST("GetMobile")
    Call<ResponseBody> getMobile(@Query("ProductCode") String productCode,
                                @Query("DeviceID") String deviceId,
                                @Query("MobileNo") String mobileNo,
                                @Query("TokenId") String tokenId);

    /**
     * Eleven positional String arguments map to str-prefixed keys, with no header; a swapped pair
     * compiles unnoticed.
     */
    @POST("generateCustomerID")
    Call<ResponseBody> generateCustomerId(@Query("strClientName") String clientName,
                                         @Query("strAgentCode") String agentCode,
                                         @Query("strMobile") String mobile,
                                         @Query("strAddress") String address,
                                         @Query("strPincode") String pinCode,
                                         @Query("strBranch") String branch,
                                         @Query("strDivision") String division,
                                         @Query("strProductCode") String productCode,
                                         @Query("strDeviceID") String deviceId,
                                         @Query("strDealerCode") String dealerCode,
                                         @Query("TokenId") String tokenId);

    @POST("GetActivatedCustomer")
    Call<ResponseBody> getActivatedCustomer(@Header("Authorization") String authHeader,
                                           @Query("ProductCode") String productCode,
                                           @Query("TokenId") String tokenId);

    @POST("GetChats")
    Call<ResponseBody> getChats(@Header("Authorization") String authHeader,
                               @Query("Pid") String pid,
                               @Query("TokenId") String tokenId);

    @POST("GetOnlineService")
    Call<ResponseBody> getOnlineService(@Header("Authorization") String authHeader,
                                       @Query("TokenId") String tokenId);

    @POST("SendChatMessage")
    Call<ResponseBody> sendChatMessage(@Header("Authorization") String authHeader,
                                      @Query("Pid") String pid,
                                      @Query("message") String message,
                                      @Query("TokenId") String tokenId);

    /**
     * The map's entries become the form body as key=value pairs; Retrofit throws if the map
     * itself, or any key or value in it, is null.
     */
    @FormUrlEncoded
    @POST("getsv1")
    Call<ResponseBody> getSv1(@Header("Authorization") String authHeader,
                             @FieldMap Map<String, String> params);

    /**
     * This has the same shape as getSv1: a header plus a form-encoded map, with no fixed query
     * keys.
     */
    @FormUrlEncoded
    @POST("backup")
    Call<ResponseBody> backup(@Header("Authorization") String authHeader,
                             @FieldMap Map<String, String> params);

    /**
     * TokenId sits third here, between fcmtoken and fcmid, so callers must keep to this positional
     * order.
     */
    @POST("UpdateFCM")
    Call<ResponseBody> updateFcm(@Header("Authorization") String authHeader,
                                @Query("ProductCode") String productCode,
                                @Query("fcmtoken") String fcmToken,
                                @Query("TokenId") String tokenId,
                                @Query("fcmid") String fcmId,
                                @Query("topic") String topic);

    /**
     * The only value sent is TokenId, with no header.
     */
    @POST("GetDivision")
    Call<ResponseBody> getDivision(@Query("TokenId") String tokenId);

    /**
     * Takes a division value, unlike getDivision, and likewise sends no header.
     */
    @POST("GetBranchCode")
    Call<ResponseBody> getBranchCode(@Query("Division") String division,
                                    @Query("TokenId") String tokenId);

    /**
     * The path is the lower-case token, and the call sends TokenId as a query value alongside
     * ProductCode and MobileNo.
     */
    @POST("token")
    Call<ResponseBody> requestToken(@Query("ProductCode") String productCode,
                                   @Query("MobileNo") String mobileNo,
                                   @Query("TokenId") String tokenId);

    /**
     * The header comes first, then the three query values in this order.
     */
    @POST("UpdateDeviceId")
    Call<ResponseBody> updateDeviceId(@Header("Authorization") String authHeader,
                                     @Query("DeviceId") String deviceId,
                                     @Query("ProductCode") String productCode,
                                     @Query("TokenId") String tokenId);
}
