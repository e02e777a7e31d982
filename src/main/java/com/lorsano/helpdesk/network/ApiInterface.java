/*
 * Retrofit service declaration for the helpdesk backend. Each method maps to one POST path,
 * resolved against the base URL of the Retrofit instance that creates it. Every call yields
 * Call<JsonObject>, so replies stay as untyped JSON trees that callers read themselves. These
 * calls fit RetrofitHandler.executeRetrofit, which then reads the boolean "status" key. Most
 * endpoints send form-encoded fields taken from a caller-built map. Two also send a repeated
 * document[] field, two upload multipart parts, and one sends no body fields.
 */
package com.lorsano.helpdesk.network;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiInterface {

    /**
     * Retrofit rejects a null key or a null value in the map when it builds the request, so
     * callers put only filled entries in it.
     */
    @FormUrlEncoded
    @POST("site_employee_login")
    Call<JsonObject> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("change_password")
    Call<JsonObject> emp_change_password(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("client_change_password")
    Call<JsonObject> client_change_password(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("get_employee_list")
    Call<JsonObject> get_employees(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("close_ticket_from_client")
    Call<JsonObject> close_ticket(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("reopen_ticket_from_client")
    Call<JsonObject> reopen_ticket(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("change_ticket_status")
    Call<JsonObject> change_status(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("ticket_reassign")
    Call<JsonObject> ticket_reassign(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("create_ticket_escalation")
    Call<JsonObject> escalate_ticket(@FieldMap Map<String, String> params);

    /**
     * Each string in imagesList is sent as its own document[] field, in list order, next to the
     * map entries.
     */
    @FormUrlEncoded
    @POST("create_ticket")
    Call<JsonObject> createTicket(@FieldMap Map<String, String> params, @Field("document[]") List<String> imagesList);

    @FormUrlEncoded
    @POST("create_ticket_comment")
    Call<JsonObject> create_ticket_comment(@FieldMap Map<String, String> params, @Field("document[]") List<String> imagesList);

    @FormUrlEncoded
    @POST("add_rate")
    Call<JsonObject> addRate(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("ticket_details")
    Call<JsonObject> getTicketsView(@FieldMap Map<String, String> params);

    @Multipart
    @POST("upload")
    Call<JsonObject> uploadImage(@Part MultipartBody.Part file);

    /**
     * Each element of the list goes out as a separate part of one request.
     */
    @Multipart
    @POST("upload_mutiple")
    Call<JsonObject> uploadMultipleImages(@Part List<MultipartBody.Part> list);

    @FormUrlEncoded
    @POST("client_ticket_list")
    Call<JsonObject> getTickets(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("list_department")
    Call<JsonObject> getDepartments(@FieldMap Map<String, String> params);

    @POST("common_api")
    Call<JsonObject> getCommon();

    @FormUrlEncoded
    @POST("comment_list")
    Call<JsonObject> getCommentsLists(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("client_ticket_list_for_site_employee")
    Call<JsonObject> get_client_ticket_for_site_employee(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("get_version")
    Call<JsonObject> getVersionCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("ticket_list_count")
    Call<JsonObject> getTicketsCount(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("get_client_notification")
    Call<JsonObject> get_client_notification(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("update_client_notification")
    Call<JsonObject> update_client_notification(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("get_employee_notification")
    Call<JsonObject> get_employee_notification(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("update_employee_notification")
    Call<JsonObject> update_employee_notification(@FieldMap Map<String, String> params);
}
